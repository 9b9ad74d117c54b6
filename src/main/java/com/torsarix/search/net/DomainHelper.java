/*
 * Singleton holding the fallback domains, the domain in use and an http/https choice, all restored
 * from storage when it is created. Callers read getAvailableUrl to build requests and call
 * switchToNextDomain to rotate through the domains, which flips the protocol after each full
 * round. saveSettings persists the current choice.
 */
package com.torsarix.search.net;

import android.content.Context;

import com.torsarix.search.utils.HttpUrl;
import com.torsarix.search.utils.LogUtil;
import com.torsarix.search.utils.SerializeObject;
import com.torsarix.search.utils.SharePreference;

/**
 * 维护域名状态
 */

public class DomainHelper {

    private String[] domainUrls;//备用域名
    private String availableUrl;
    private Context context;

    //私有的
    private boolean useHttps = false;
    /**
     * Counts switches within the current round; once it exceeds the last index it resets to 0 and
     * the protocol flips.
     */
    private int tryCount = 0;

    private static DomainHelper instance;

    private DomainHelper(Context context) {
        this.context = context;
        // A stored list wins over HttpUrl.hosts, which is used and saved only when nothing was
        // stored.
        domainUrls = SerializeObject.readObject(context, "save.domain_urls",String[].class);
        if (domainUrls == null) {
            setDomainUrls(HttpUrl.hosts);
        }

        //是否使用https
        if (SharePreference.contains(context, "pref.use_https")) {
            useHttps = SharePreference.getBoolean(context, "pref.use_https");
        } else {
            useHttps = true;
            SharePreference.putBoolean(context, "pref.use_https", true);
        }
        //可用域名
        String url = SharePreference.getString(context, "domainavailableurl");
        // Without a saved URL, the first domain is used, or the empty string when the list is
        // empty.
        if (url == null) {
            if (domainUrls.length > 0) {
                url = domainUrls[0];
            } else {
                url = "";
            }
            availableUrl = url;
        } else {
            availableUrl = url;
        }
        if (useHttps && !availableUrl.startsWith("https")) {
            availableUrl = toHttps(availableUrl);
        }

    }

    /**
     * Created on the first call with the context given then; later calls return the same instance
     * and ignore their argument.
     */
    public static DomainHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DomainHelper(context);
        }
        return instance;
    }


    private  static String toHttps(String url) {
        if (!url.startsWith("https")) {
            return url.replaceFirst("http", "https");
        }
        return url;
    }


    private static String toHttp(String url) {
        if (url.startsWith("https")) {
            return url.replaceFirst("https", "http");
        }
        return url;
    }


    /**
     * @return 获取的是可用域名
     */
    public String getAvailableUrl() {
        return availableUrl;
    }

    public void setDomainUrls(String[] urls) {
        domainUrls = new String[urls.length];
        for (int i = 0; i < domainUrls.length; i++) {//只保存http开头的域名，https域名实际应用时动态加上
            domainUrls[i] = toHttp(urls[i]);
        }
        SerializeObject.writeObject(context, "save.domain_urls", domainUrls);
    }

    public int getDomainCount() {
        return domainUrls.length;
    }

    public void saveSettings() {
        SharePreference.putBoolean(context, "pref.use_https", useHttps);
        SharePreference.putString(context, "domainavailableurl", availableUrl);
    }

    /**
     * 切换到下一个备用域名，所有域名轮过一遍后切换http/https
     *
     * @return true表示切换成功
     */
    public  boolean switchToNextDomain() {
        // With three domains, successive calls move tryCount to 1, then 2, then 0 with the
        // protocol flipped, so the scheme changes on every third switch.
        if (domainUrls.length > 0) {
            tryCount++;
            if (tryCount > domainUrls.length - 1) {
                tryCount = 0;
                useHttps = !useHttps;
            }
            LogUtil.log("try", "tryCount:" + tryCount + " domainUrls.length:" + domainUrls.length);
            LogUtil.log("try", "use https:" + useHttps);

            // The URL is compared in http form because the list holds only http. A match moves to
            // the next entry, and the last entry wraps to 0; with domains a, b, c and current
            // https b, the result is c.
            String httpUrl = toHttp(availableUrl);
            int index = 0;
            for (; index < domainUrls.length; index++) {
                if (httpUrl.equals(domainUrls[index])) {
                    index++;
                    break;
                }
            }
            // 找不到当前域名时回到第一个
            index %= domainUrls.length;
            availableUrl = domainUrls[index];
            if (useHttps) {
                availableUrl = toHttps(availableUrl);
            } else {
                availableUrl = toHttp(availableUrl);
            }
            return true;
        } else {
            return false;
        }
    }
}
