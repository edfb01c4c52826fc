// Stand-in for the maker's common library: the base request config (plain fields, serialised with Gson).
package com.mingyang.common.bean;

public class BaseConfig {
    private String androidid, androididmd5, sha1, df, userid, sid, deviceid, osid, lg, version, ua, ap, appid, uag,
            imei, ip, idfa, trackId, adUrl, oaid;
    private boolean debug;

    public void setAndroidid(String androidid) { this.androidid = androidid; }
    public void setAndroididmd5(String androididmd5) { this.androididmd5 = androididmd5; }
    public void setSha1(String sha1) { this.sha1 = sha1; }
    public void setDf(String df) { this.df = df; }
    public void setUserid(String userid) { this.userid = userid; }
    public void setSid(String sid) { this.sid = sid; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
    public void setOsid(String osid) { this.osid = osid; }
    public void setLg(String lg) { this.lg = lg; }
    public void setVersion(String version) { this.version = version; }
    public void setUa(String ua) { this.ua = ua; }
    public void setAp(String ap) { this.ap = ap; }
    public void setAppid(String appid) { this.appid = appid; }
    public void setUag(String uag) { this.uag = uag; }
    public void setImei(String imei) { this.imei = imei; }
    public void setIp(String ip) { this.ip = ip; }
    public void setIdfa(String idfa) { this.idfa = idfa; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public void setTrackId(String trackId) { this.trackId = trackId; }
    public void setAdUrl(String adUrl) { this.adUrl = adUrl; }
    public void setOaid(String oaid) { this.oaid = oaid; }

    public String getOaid() {
        return oaid;
    }
}
