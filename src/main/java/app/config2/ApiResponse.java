/*
 * Holds a response as eight public, mutable String fields that start as null and can be read or
 * written either directly or through the matching getter and setter. Nothing is validated on the
 * way in, so any code holding the object can change any field at any time, and toString renders
 * all eight.
 */
package app.config2;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ApiResponse {
    public String type;
    public String code;
    public String message;
    public String status;
    public String result;
    public String detail;
    public String title;
    public String name;

    public ApiResponse() {
    }

    /**
     * Sets only name; the other seven fields stay null until they are set.
     */
    public ApiResponse(String name2) {
        this.name = name2;
    }

    public String getResult() {
        return this.result;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setType(String type2) {
        this.type = type2;
    }

    public String getName() {
        return this.name;
    }

    public void setMessage(String message2) {
        this.message = message2;
    }

    public String getCode() {
        return this.code;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatus() {
        return this.status;
    }

    public void setResult(String result2) {
        this.result = result2;
    }

    public void setDetail(String detail2) {
        this.detail = detail2;
    }

    public String getType() {
        return this.type;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setStatus(String status2) {
        this.status = status2;
    }

    public void setCode(String code2) {
        this.code = code2;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Puts a decoded label fragment before each field's value, a quote character after each
        // value and a closing brace at the end, in the order name, title, type, code, message,
        // status, detail, result; string concatenation renders a null field as the text null.
        return StringDecoder.decodeString(new byte[]{}, 198) + this.name + '\'' + StringDecoder.decodeString(new byte[]{}, 188) + this.title + '\'' + StringDecoder.decodeString(new byte[]{}, 221) + this.type + '\'' + StringDecryptor.decryptString(new byte[]{}, 231) + this.code + '\'' + StringDecryptor.decryptString(new byte[]{}, 44) + this.message + '\'' + StringDecoder.decodeString(new byte[]{}, 223) + this.status + '\'' + StringDecoder.decodeString(new byte[]{}, 54) + this.detail + '\'' + StringDecryptor.decryptString(new byte[]{}, 3) + this.result + '\'' + '}';
    }
}
