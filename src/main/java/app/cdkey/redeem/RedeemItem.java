/*
 * Holds one redeemable product record whose fields are mirrored in the params map, which toString
 * writes out as JSON. One constructor reads the fields out of a given map and keeps that same map
 * object as params, so later writes also reach the caller's map. The other constructor fills a
 * fresh map from its arguments. Both finish with buildUrl, which for status 0 picks a base url by
 * platform, wraps it in a prefix and suffix chosen by channel, and then stores the url in params.
 */
package app.cdkey.redeem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.core.AdData;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class RedeemItem {
    public String title;
    public int categoryId;
    public String productName;
    public String productCode;
    public String serial;
    public String channel;
    public int status;
    public int amount;
    public int platform;
    public String remark;
    /**
     * Starts at 1. The argument constructor sets 0 when isGetDefault is true, and the map
     * constructor overwrites it from the map.
     */
    public int enabled=1;
    public String url;
    /**
     * The map constructor replaces this fresh map with the caller's map.
     */
    public Map<String, Object> params= new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getChannel() {
        return channel;
    }

    public int getAmount() {
        return amount;
    }

    // Only items with status 0 get a url built from the platform and channel.
    public void buildUrl(){
        if(status == 0) {
            // PRIMARY_PLATFORM gets one base url and every other platform value gets the other.
            if (this.platform == AdData.PRIMARY_PLATFORM) {
                this.url = StringDecryptor.decryptString(new byte[]{}, 140);
            } else {
                this.url = StringDecoder.decode(new byte[]{}, 205);
            }
            // channel is dereferenced here, so a null channel throws NullPointerException whenever
            // status is 0. Only the first matching branch applies. A channel that matches none
            // keeps the bare platform base url.
            if (channel.equals(StringDecoder.decode(new byte[]{}, 47))) {
                this.url = StringDecoder.decode(new byte[]{}, 153) + url + StringDecoder.decode(new byte[]{}, 4);
            } else if (channel.equals(StringDecoder.decode(new byte[]{}, 35))) {
                this.url = StringDecryptor.decryptString(new byte[]{}, 118) + url + StringDecryptor.decryptString(new byte[]{}, 211);
            } else if (channel.equals(StringDecryptor.decryptString(new byte[]{}, 31))) {
                this.url = StringDecoder.decode(new byte[]{}, 163) + url + StringDecoder.decode(new byte[]{}, 8);
            } else if (channel.equals(StringDecryptor.decryptString(new byte[]{}, 3))) {
                this.url = StringDecoder.decode(new byte[]{}, 236) + url + StringDecoder.decode(new byte[]{}, 242);
            } else if (channel.equals(StringDecryptor.decryptString(new byte[]{}, 120))) {
                this.url = StringDecryptor.decryptString(new byte[]{}, 241) + url + StringDecryptor.decryptString(new byte[]{}, 11);
            }else if (channel.equals(StringDecoder.decode(new byte[]{}, 129))) {
                this.url = StringDecryptor.decryptString(new byte[]{}, 221) + url + StringDecoder.decode(new byte[]{}, 123);
            }else if (channel.equals(StringDecryptor.decryptString(new byte[]{}, 20))) {
                this.url = StringDecryptor.decryptString(new byte[]{}, 30) + url + StringDecoder.decode(new byte[]{}, 30);
            }else if (channel.equals(StringDecoder.decode(new byte[]{}, 238))) {
                this.url = StringDecoder.decode(new byte[]{}, 157) + url + StringDecryptor.decryptString(new byte[]{}, 240);
            }else if (channel.equals(StringDecryptor.decryptString(new byte[]{}, 63))) {
                this.url = StringDecoder.decode(new byte[]{}, 150) + url + StringDecoder.decode(new byte[]{}, 72);
            }else if (channel.equals(StringDecryptor.decryptString(new byte[]{}, 84))) {
                this.url = StringDecryptor.decryptString(new byte[]{}, 251) + url + StringDecoder.decode(new byte[]{}, 86);
            }else if (channel.equals(StringDecoder.decode(new byte[]{}, 177))) {
                this.url = StringDecoder.decode(new byte[]{}, 143) + url + StringDecryptor.decryptString(new byte[]{}, 174);
            }
        }
        // This put runs for every status. For a nonzero status the url field has not been set by
        // either constructor, so null is stored under the key.
        this.params.put(StringDecryptor.decryptString(new byte[]{}, 6), this.url);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * Changes only the field. params keeps the value stored by buildUrl, so toString does not show
     * the new url.
     */
    public void setUrl(String url){
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Serialises params, not the fields, so public fields changed after construction do not
        // appear in the output.
        return new JSONObject(params).toString();
    }

    /**
     * Each int field is unboxed from an Integer cast. A missing key therefore throws
     * NullPointerException, and a value of another type throws ClassCastException. The title key
     * is read from params, which is the same object as the argument.
     */
    public RedeemItem(Map<String, Object> params){
        this.params = params;
        this.title = (String) params.get(StringDecryptor.decryptString(new byte[]{}, 174));
        this.categoryId = (Integer) this.params.get(StringDecryptor.decryptString(new byte[]{}, 52));
        this.productName = (String) this.params.get(StringDecoder.decode(new byte[]{}, 54));
        this.productCode = (String) this.params.get(StringDecryptor.decryptString(new byte[]{}, 248));
        this.serial = (String) this.params.get(StringDecryptor.decryptString(new byte[]{}, 236));
        this.channel = (String) this.params.get(StringDecoder.decode(new byte[]{}, 39));
        this.status = (Integer) this.params.get(StringDecoder.decode(new byte[]{}, 45));
        this.amount = (Integer) this.params.get(StringDecryptor.decryptString(new byte[]{}, 254));
        this.platform = (Integer) this.params.get(StringDecoder.decode(new byte[]{}, 41));
        this.remark = (String) this.params.get(StringDecryptor.decryptString(new byte[]{}, 98));
        this.enabled = (Integer) this.params.get(StringDecoder.decode(new byte[]{}, 42));
        buildUrl();
    }

    /**
     * Writes every argument into the new params map before buildUrl runs, so the url entry is
     * added after the other entries.
     */
    public RedeemItem(String title, int categoryId, String productName, String productCode, String serial,
                      String channel, int status, int amount, int platform, String remark, boolean isGetDefault){
        this.title = title;
        this.categoryId = categoryId;
        this.productName = productName;
        this.productCode = productCode;
        this.serial =serial;
        this.channel = channel;
        this.status = status;
        this.amount = amount;
        this.platform = platform;
        this.remark = remark;
        // isGetDefault true gives enabled 0, and false gives 1.
        this.enabled = isGetDefault ? 0:1;
        this.params.put(StringDecryptor.decryptString(new byte[]{}, 61), this.title);
        this.params.put(StringDecoder.decode(new byte[]{}, 188), this.categoryId);
        this.params.put(StringDecoder.decode(new byte[]{}, 92), this.productName);
        this.params.put(StringDecoder.decode(new byte[]{}, 226), this.productCode);
        this.params.put(StringDecoder.decode(new byte[]{}, 201), this.serial);
        this.params.put(StringDecoder.decode(new byte[]{}, 252), this.channel);
        this.params.put(StringDecryptor.decryptString(new byte[]{}, 215), this.status);
        this.params.put(StringDecoder.decode(new byte[]{}, 170), this.amount);
        this.params.put(StringDecoder.decode(new byte[]{}, 23), this.platform);
        this.params.put(StringDecoder.decode(new byte[]{}, 33), this.remark);
        this.params.put(StringDecoder.decode(new byte[]{}, 162), this.enabled);
        buildUrl();
    }
}
