/*
 * Maps key point names sent by the game script to Adjust event tokens; a name without a token
 * gives null.
 */
package com.cocos.game;

//游戏关键点对应的Adjust事件Token
public class GameKeyPointId {

    //教学：角色移动（注册完成）
    public static String um_teach_RoleMove = "rm0001";

    //教学：角色技能（教学完毕）
    public static String um_teach_RoleSkill = "rs0001";

    //未知的关键点返回null
    public static String getGameKeyPointId(String keyPointName) {
        // A null name throws NullPointerException, as any String switch does.
        switch (keyPointName) {
            case "um_teach_RoleMove":
                return um_teach_RoleMove;
            case "um_teach_RoleSkill":
                return um_teach_RoleSkill;
            default:
                return null;
        }
    }
}
