package com.pribetro.phonelive.bean;

import com.alibaba.fastjson.JSON;

/**
 * A message between the app and the rope: an (action), mo (mode), na (name), t (time) and nu
 * (number). Fields left null are not written.
 */
public class BleDataBean {

    private String an;
    private String mo;
    private String na;
    private String t;
    private String nu;

    public static String CreateBleCommand(BleDataBean bleDataBean) {
        return JSON.toJSONString(bleDataBean);
    }

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public String getMo() {
        return mo;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }
}
