/*
 * Process-wide mutable static strings. Each stays null until some code assigns it.
 */
package com.ralleren.gamebox.revision.bean;

public class ConfigBean {

    public static String actId;  //活动id

    public static String prizeId; //抽奖id


    public static String homepageconfig;

}
