/*
 * Holds one ad point's settings parsed from a JSON object. parseAdvPointInfo sets all four fields
 * on every call, so a reused instance keeps nothing from an earlier parse.
 */
package com.cocos.game;

import org.json.JSONObject;

//广告点信息（服务器开关数据中的一项）
public class AdvPointInfo {

    //广告点开关
    public boolean advSwitch = false;

    //广告SDK序号
    public int sdkIndex = 0;

    //adconfig中为插屏间隔时间
    public String miniId = "";

    //adconfig中为原生广告间隔时间
    public String miniUrl = "";

    //解析广告点信息，缺少的键保持默认值
    public void parseAdvPointInfo(JSONObject advPointInfoJson) {
        // optBoolean also accepts the strings "true" and "false"; a value of any other type falls
        // back to the default instead of throwing.
        advSwitch = advPointInfoJson.optBoolean("advSwitch", false);
        sdkIndex = advPointInfoJson.optInt("sdkIndex", 0);
        miniId = advPointInfoJson.optString("miniId", "");
        miniUrl = advPointInfoJson.optString("miniUrl", "");
    }

    @Override
    public String toString() {
        return "advSwitch:" + advSwitch + " sdkIndex:" + sdkIndex + " miniId:" + miniId + " miniUrl:" + miniUrl;
    }
}
