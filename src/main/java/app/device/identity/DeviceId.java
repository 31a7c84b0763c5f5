/*
 * Produces a persistent device identifier string and a Base64 form of the raw source it came from,
 * for the ad SDK. A caller asks getUuid, which reads the stored value and, once the SDK is
 * initialized and 1500 ms have passed since the first empty read, calls updateId with forced
 * generation. updateId keeps a valid stored value, hashes a supplied identifier, or falls back to
 * generateId. generateId tries hardware and build sources in a fixed order until isValidId accepts
 * the result, then persists uuid and rawDeviceId. The singleton's fields are state shared across
 * these calls.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.devicekit.DeviceInfoHelper;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ad.sdk.core.AdSdkManager;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Base64Codec;
import app.ads.task.util.Logger;
import app.ads.task.util.Prefs;

/**
 * 设备唯一标识生成与管理
 */
public class DeviceId {

    /**
     * Created lazily by getInstance on its first call.
     */
    public static DeviceId instance;
    /**
     * Source description paired with uuid; getHashedId loads it from storage on first use.
     */
    public String rawDeviceId;
    public String uuid;
    /**
     * Time of the first empty read seen by getUuid. It is set only once, so every later empty read
     * more than 1500 ms after it triggers a retry.
     */
    public long lastAttemptTime;
    /**
     * Incremented by getUuid retries and by updateId's first skip; any value above zero lets
     * updateId continue with an empty identifier.
     */
    public int retryCount;
    
    public static DeviceId getInstance() {
        if (instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }
    
    /**
     * 获取设备唯一标识
     * @return 设备标识
     */
    public String getUuid() {
        // Re-read from storage on every call, so the field reflects what was persisted, not what
        // the last generation produced.
        uuid = Prefs.getString(StringDecoder.decode(new byte[]{}, 38), "");
        
        // 尝试重新生成ID
        if (TextUtils.isEmpty(uuid)) {
            // 检查SDK是否已初始化
            if (AdSdkManager.getSharedInstance().isInitialized()) {
                long currentTime = System.currentTimeMillis();
                // The first empty read only starts the clock; for example, a first read at t=0
                // records 0, and a read at t=2000 exceeds 1500 and retries.
                if (lastAttemptTime == 0) {
                    lastAttemptTime = currentTime;
                } else if (currentTime - lastAttemptTime > 1500) {
                    retryCount++;
                    // 尝试更新ID
                    updateId(DeviceInfoHelper.getAppIdentifier(), true);
                }
            }
        }
        return uuid;
    }
    
    /**
     * 获取编码后的原始设备标识
     * @return Base64编码的原始设备标识
     */
    public String getHashedId() {
        // Loaded once; later calls reuse the field unless it is still empty.
        if (TextUtils.isEmpty(rawDeviceId)) {
            rawDeviceId = Prefs.getMMKV().getString(StringDecoder.decode(new byte[]{}, 1), "");
            if (TextUtils.isEmpty(rawDeviceId)) {
                rawDeviceId = StringDecoder.decode(new byte[]{}, 220);
            }
        }
        
        // Encodes the string's bytes in the platform default charset.
        String encoded = Base64Codec.encode(rawDeviceId.getBytes());
        Logger.debugTagged(StringDecoder.decode(new byte[]{}, 6), StringDecryptor.decrypt(new byte[]{}, 38) + encoded);
        return encoded;
    }
    
    /**
     * 刷新设备ID
     * @param identifier 新的设备标识
     */
    public void refreshId(String identifier) {
        updateId(identifier, false);
    }
    
    /**
     * 更新设备ID
     * @param identifier 设备标识
     * @param forceUpdate 是否强制更新
     */
    public void updateId(String identifier, boolean forceUpdate) {
        // A valid stored value wins and ends the call before any identifier is used.
        uuid = Prefs.getString(StringDecoder.decode(new byte[]{}, 22), "");
        
        if (isValidId(uuid)) {
            return; // 已有有效ID，直接返回
        }
        
        // 检查是否应该跳过更新
        if (retryCount <= 0 && TextUtils.isEmpty(identifier)) {
            retryCount++;
            return;
        }
        
        Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 211) + identifier);
        
        if (isValidId(identifier)) {
            rawDeviceId = StringDecryptor.decrypt(new byte[]{}, 67);
            // A name-based UUID is deterministic, so the same identifier always yields the same
            // uuid.
            uuid = UUID.nameUUIDFromBytes(identifier.getBytes()).toString();
            Prefs.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 214), uuid);
            Prefs.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 17), rawDeviceId);
        } else {
            // 尝试生成设备ID
            if (AdSdkManager.getSharedInstance().getTopActivity() != null || forceUpdate) {
                generateId();
            }
        }
    }
    
    /**
     * 验证ID是否有效
     * @param id 待验证的ID
     * @return 是否有效
     */
    public boolean isValidId(String id) {
        // Empty or null ids are rejected before the pattern is checked.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        
        // The pattern is compiled on every call.
        Pattern pattern = Pattern.compile(StringDecryptor.decrypt(new byte[]{}, 133));
        Matcher matcher = pattern.matcher(id);
        
        // An id is valid when the whole string does not match the pattern; a partial match still
        // counts as valid.
        return !matcher.matches(); // 如果匹配禁用模式，则返回false
    }
    
    /**
     * 生成设备唯一标识
     * 使用多种方法获取唯一设备标识
     */
    public final void generateId() {
        // Each block below runs only while uuid is still invalid, so the first accepted source
        // ends the search; the block before Android 8.0 is the exception and always runs there,
        // replacing uuid.
        String deviceId;
        String stringToHash;
        
        // Android 8.0以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deviceId = DeviceInfoHelper.getOrCreateId() + DeviceInfoHelper.getHardware();
            
            // A concatenation is empty only when both parts are empty, so this check rarely skips.
            if (!TextUtils.isEmpty(deviceId)) {
                rawDeviceId = DeviceInfoHelper.getHardware() + 
                              StringDecoder.decode(new byte[]{}, 192);
                // uuid is the name-based UUID of the combined string, while rawDeviceId keeps a
                // separate description of the source.
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            
            stringToHash = StringDecoder.decode(new byte[]{}, 120) + deviceId;
            Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 173), stringToHash);
        }
        
        if (!isValidId(uuid)) {
            deviceId = DeviceInfoHelper.getCachedHardwareId();
            
            if (!TextUtils.isEmpty(deviceId)) {
                rawDeviceId = deviceId + StringDecoder.decode(new byte[]{}, 191);
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            
            stringToHash = StringDecoder.decode(new byte[]{}, 237) + deviceId;
            Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 25), stringToHash);
        }
        
        if (!isValidId(uuid)) {
            deviceId = DeviceInfoHelper.getStoredDeviceHash();
            
            if (!TextUtils.isEmpty(deviceId)) {
                rawDeviceId = deviceId + StringDecryptor.decrypt(new byte[]{}, 126);
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            
            stringToHash = StringDecryptor.decrypt(new byte[]{}, 65) + deviceId;
            Logger.debugTagged(StringDecoder.decode(new byte[]{}, 185), stringToHash);
        }
        
        // 特定品牌设备
        if (!isValidId(uuid)) {
            String manufacturer = DeviceInfoHelper.getBrand();
            // The lowercased brand must equal one of two fixed values for this source to be tried.
            if (!TextUtils.isEmpty(manufacturer) && 
                (manufacturer.toLowerCase().equals(StringDecryptor.decrypt(new byte[]{}, 208)) || 
                 manufacturer.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 186)))) {
                
                deviceId = DeviceInfoHelper.getSystemProperty("") + 
                           DeviceInfoHelper.getHardware();
                
                if (!TextUtils.isEmpty(deviceId)) {
                    rawDeviceId = DeviceInfoHelper.getHardware() + 
                                  StringDecryptor.decrypt(new byte[]{}, 110);
                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                }
                
                stringToHash = StringDecryptor.decrypt(new byte[]{}, 200) + deviceId;
                Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 36), stringToHash);
            }
        }
        
        // Android 8.0及以上
        if (!isValidId(uuid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serialNumber = DeviceInfoHelper.getHardwareSerial();
            
            // A serial that is empty or equal to the fixed compared value is skipped.
            if (!TextUtils.isEmpty(serialNumber) && !serialNumber.equals(StringDecryptor.decrypt(new byte[]{}, 42))) {
                deviceId = DeviceInfoHelper.getHardwareSerial() + 
                           DeviceInfoHelper.getBuildId();
                
                if (!TextUtils.isEmpty(deviceId)) {
                    rawDeviceId = DeviceInfoHelper.getBuildId() + 
                                  StringDecoder.decode(new byte[]{}, 232);
                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                }
                
                stringToHash = StringDecoder.decode(new byte[]{}, 146) + deviceId;
                Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 37), stringToHash);
            }
        }
        
        // Last computed source, tried on any Android version.
        if (!isValidId(uuid)) {
            deviceId = DeviceInfoHelper.getBootTimeMillis() + 
                       DeviceInfoHelper.getHardware();
            
            if (!TextUtils.isEmpty(deviceId)) {
                rawDeviceId = DeviceInfoHelper.getHardware() + 
                              StringDecryptor.decrypt(new byte[]{}, 254);
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
            }
            
            stringToHash = StringDecryptor.decrypt(new byte[]{}, 11) + deviceId;
            Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 138), stringToHash);
        }
        
        // 所有方法都失败
        if (!isValidId(uuid)) {
            Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 235), StringDecryptor.decrypt(new byte[]{}, 248));
            // A fixed fallback value is used when every source fails validation.
            uuid = StringDecryptor.decrypt(new byte[]{}, 17);
        }
        
        // 保存生成的ID
        if (!uuid.equals(StringDecryptor.decrypt(new byte[]{}, 71))) {
            Prefs.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 55), uuid);
            Prefs.getMMKV().putString(StringDecryptor.decrypt(new byte[]{}, 132), rawDeviceId);
        }
    }
}
