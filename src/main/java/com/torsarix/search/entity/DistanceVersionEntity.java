/*
 * Plain mutable holder for five values (three strings, an int and a list of strings), each exposed
 * through a getter and setter with no checks or defaults, so unset fields read as null or 0.
 */
package com.torsarix.search.entity;

import java.util.List;

public class DistanceVersionEntity {
    private String downloadurl;
    private int forceupgrade;
    private String slogan;
    private String version;
    private List<String> versionurl;

    public String getDownloadurl() {
        return downloadurl;
    }

    public int getForceupgrade() {
        return forceupgrade;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object.
     */
    public List<String> getVersionurl() {
        return versionurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setForceupgrade(int forceupgrade) {
        this.forceupgrade = forceupgrade;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionurl(List<String> versionurl) {
        this.versionurl = versionurl;
    }
}
