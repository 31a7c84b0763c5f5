/*
 * Holds the fields of a payment request or result as a mutable object and converts it to and from
 * a string-keyed map. The map constructor starts from the defaults, sends each entry whose key
 * matches a decoded field key to that field's setter, and keeps the rest in extras. toMap writes
 * the fields as strings under decoded keys and then copies the extras on top. applyPayInfo takes
 * the pay type and attribute from a channel object after construction.
 */
package app.device.info;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.payment.PayChannelBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PaymentParams {
  public int level;
  public int quantity;
  public int count;

  public String subject;
  public float discount;
  public float scale;
  public String returnUrl;
  public String remark;
  public String note;
  public String orderId;
  public String merchantCode;

  public int payType;
  public int payAttribute;

  /**
   * Starts at -4, which matches none of the cases in setStatusCode, so a fresh object keeps its
   * empty status text.
   */
  public int statusCode;
  public String statusText;

  public String payerName;

  /**
   * Holds map-constructor entries whose keys matched no field, plus anything added through
   * putExtra.
   */
  public HashMap<String, String> extras;

  /**
   * Assigns fields directly instead of through setters, so no status text is derived here. Scale
   * starts at 1 and payAttribute at -1 until applyPayInfo runs.
   */
  public PaymentParams(){
    level = 1;
    subject = "";
    note = "";
    orderId = "";
    merchantCode = "";
    remark = "";
    quantity = 0;
    returnUrl = "";
    discount = 0;
    scale = 1;
    extras = new HashMap<String, String>();

    payType = 0;
    payAttribute = -1;
    statusCode = -4;

    count = 0;
    payerName = "";
    statusText = "";
  }

  /**
   * Entries are applied in the HashMap's iteration order. When both a status code and a status
   * text arrive, the one processed later wins for codes -1 to -3. Null keys and null values are
   * skipped, and those fields keep their defaults.
   */
  public PaymentParams(HashMap<String, String> map){
    this();
    for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
      Map.Entry<String, String> e = it.next();
      String k = e.getKey();
      String v = e.getValue();
      if (k == null)
        continue;

      if (v == null)
        continue;

      // Known keys go to their fields, everything else is kept as an extra.
      if (k.equals(StringDecoder.decryptString(new byte[]{}, 33))) {
        setRemark(v);
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 168))) {
        // Numeric keys are parsed with Integer.parseInt or Float.parseFloat. A value such as "abc"
        // throws NumberFormatException, so the whole constructor fails instead of skipping that
        // entry.
        setLevel(Integer.parseInt(v));
      } else if (k.equals(StringDecoder.decryptString(new byte[]{}, 139))) {
        setCount(Integer.parseInt(v));
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 230))) {
        setStatusCode(Integer.parseInt(v));
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 228))) {
        setPayerName(v);
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 39))) {
        setStatusText(v);
      } else if (k.equals(StringDecoder.decryptString(new byte[]{}, 81))) {
        setMerchantCode(v);
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 23))) {
        setOrderId(v);
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 143))) {
        setPayType(Integer.parseInt(v));
      } else if (k.equals(StringDecoder.decryptString(new byte[]{}, 27))) {
        setReturnUrl(v);
      } else if (k.equals(StringDecoder.decryptString(new byte[]{}, 74))) {
        setNote(v);
      } else if (k.equals(StringDecoder.decryptString(new byte[]{}, 75))) {
        setQuantity(Integer.parseInt(v));
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 126))) {
        setDiscount(Float.parseFloat(v));
      } else if (k.equals(StringDecoder.decryptString(new byte[]{}, 145))) {
        setScale(Float.parseFloat(v));
      } else if (k.equals(StringDecryptor.decryptString(new byte[]{}, 196))) {
        setSubject(v);
      } else {
        putExtra(k, v);
      }
    }
  }

  /**
   * Builds the map with an anonymous HashMap subclass whose initializer reads params. Strings
   * wrapped in String.valueOf become the text "null" when unset, so setMerchantCode(null) yields
   * "null". Payer name, order id, subject and the getReturnUrl and getReturnUrl2 values go in as
   * they are, so a null stays null.
   */
  public static HashMap<String, String> toMap(final PaymentParams params) {
    final HashMap<String, String> map = new HashMap<String, String>(){{
      put(StringDecoder.decryptString(new byte[]{}, 175), String.valueOf(params.getLevel()));
      put(StringDecoder.decryptString(new byte[]{}, 39), String.valueOf(params.getRemark()));

      put(StringDecoder.decryptString(new byte[]{}, 174), String.valueOf(params.getCount()));
      put(StringDecoder.decryptString(new byte[]{}, 149), String.valueOf(params.getStatusCode()));
      put(StringDecoder.decryptString(new byte[]{}, 137), params.getPayerName());
      put(StringDecryptor.decryptString(new byte[]{}, 84), String.valueOf(params.getStatusText()));

      put(StringDecoder.decryptString(new byte[]{}, 116), params.getOrderId());
      put(StringDecoder.decryptString(new byte[]{}, 244), String.valueOf(params.getMerchantCode()));

      put(StringDecoder.decryptString(new byte[]{}, 130), params.getReturnUrl());
      put(StringDecoder.decryptString(new byte[]{}, 119), String.valueOf(params.getPayType()));
      put(StringDecryptor.decryptString(new byte[]{}, 153), String.valueOf(params.getPayAttribute()));
      put(StringDecoder.decryptString(new byte[]{}, 136), String.valueOf(params.getQuantity()));
      put(StringDecoder.decryptString(new byte[]{}, 134), String.valueOf(params.getDiscount()));

      put(StringDecoder.decryptString(new byte[]{}, 143), String.valueOf(params.getScale()));
      put(StringDecoder.decryptString(new byte[]{}, 135), params.getSubject());
      put(StringDecryptor.decryptString(new byte[]{}, 100), params.getReturnUrl2());
    }};
    // Extras with a null or empty key or a null value are dropped. The rest are put last, so any
    // extra with the same key as a field replaces that field's entry.
    for (Iterator<Map.Entry<String, String>> it = params.getExtras().entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<String, String> e = it.next();

      String k = e.getKey();
      String v = e.getValue();
      if (k == null || k.equals(""))
        continue;
      if (v == null)
        continue;
      map.put(k, v);
    }

    return map;
  }

  /**
   * Maps null to "", so toMap only puts a null payer name if the public field is assigned
   * directly.
   */
  public void setPayerName(String name){
    this.payerName = name == null ? "" : name;
  }
  public String getPayerName(){ return payerName; }

  public void setLevel(int level){ this.level = level; }
  public String getRemark(){ return remark;}
  public String getReturnUrl(){ return note; }
  public float getScale(){ return scale; }
  public int getLevel(){ return level; }
  public int getQuantity(){ return quantity; }
  public int getCount(){ return count; }
  public void setScale(float scale){ this.scale = scale; }
  public float getDiscount(){ return discount; }
  public String getSubject(){ return subject; }

  /**
   * Overwrites both values from pc, replacing any pay type read from the map. pc must be non-null.
   */
  public void applyPayInfo(PayChannelBase pc){
    payType = pc.getPayType();
    payAttribute = pc.getPayAttribute();
  }

  public void setMerchantCode(String code){
    this.merchantCode = code;
  }

  public void setReturnUrl(String returnUrl){ this.returnUrl = returnUrl; }
  public HashMap<String, String> getExtras(){ return extras; }

  public String getOrderId(){ return orderId;}
  public String getStatusText(){ return statusText; }
  public String getMerchantCode(){ return merchantCode; }
  public int getPayAttribute(){ return payAttribute; }

  public void setPayType(int type){ payType = type; }
  public int getPayType(){
    return payType;
  }

  public void setSubject(String subject){ this.subject = subject; }
  public void setRemark(String remark){ this.remark = remark; }

  public int getStatusCode(){ return statusCode; }

  /**
   * A repeated key replaces the earlier value. Null keys are accepted here but skipped later by
   * toMap.
   */
  public void putExtra(String k, String v){
    extras.put(k, v);
  }
  /**
   * Like setPayerName and setNote, this maps null to "". The other string setters store null as
   * given.
   */
  public void setStatusText(String t){ this.statusText = t == null ? "" : t; }
  public void setDiscount(float discount){ this.discount = discount; }
  public String getReturnUrl2(){ return returnUrl; }
  public void setQuantity(int q){ this.quantity = q; }

  // Codes -1, -2 and -3 also replace the status text; other codes leave it unchanged.
  public void setStatusCode(int code){
    this.statusCode = code;
    // Only these three codes derive a text. Setting a text and then one of these codes overwrites
    // that text, while the reverse order keeps the given text.
    switch(statusCode){
      case -1:
        statusText = StringDecoder.decryptString(new byte[]{}, 94);
        break;
      case -2:
        statusText = StringDecoder.decryptString(new byte[]{}, 164);
        break;
      case -3:
        statusText = StringDecoder.decryptString(new byte[]{}, 78);
        break;
    }
  }

  public void setNote(String note){ this.note = note == null ? "" : note; }

  public void setOrderId(String orderId){ this.orderId = orderId;}
  public void setCount(int count){ this.count = count;}
}
