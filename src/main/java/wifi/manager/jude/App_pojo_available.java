/*
 * Plain data holder: each setter stores its argument as given and each getter returns it, with no
 * checks or conversion, so unset fields keep Java's defaults of null and 0.
 */
package wifi.manager.jude;

/**
 * One scanned network as Available_networks, Adapter_info and Radar list it. connectedName holds
 * "connected" or "not" joined to the name.
 */
public class App_pojo_available {
    String wifiname;
    String bssid;
    String security;
    int level;
    int channel;
    /**
     * The state word comes straight before the name with no separator, as in "notCafe"; nothing in
     * this class splits them apart again.
     */
    String connectedName;

    public String getWifiname() {
        return wifiname;
    }

    public void setWifiname(String wifiname) {
        this.wifiname = wifiname;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getConnectedName() {
        return connectedName;
    }

    public void setConnectedName(String connectedName) {
        this.connectedName = connectedName;
    }
}
