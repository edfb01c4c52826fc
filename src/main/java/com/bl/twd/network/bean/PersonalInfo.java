/*
 * Three public text fields, time, content and timestamp; none is set here.
 */
package com.bl.twd.network.bean;

public class PersonalInfo {
    public String time;
    public String content;
    public String timestamp;
}
