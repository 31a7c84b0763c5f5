package app.config.callback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.task.util.Logger;
import app.scan.tree.ScanResult;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoader {
    public static ConfigLoader instance;
    public CopyOnWriteArrayList<ScanResult> items = new CopyOnWriteArrayList();
    public boolean loaded = false;
    public boolean blocked = false;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public final List<ScanResult.ScanNode> parseItems(JSONArray arrays) {
        List<ScanResult.ScanNode> nodes = null;
        try {
            if (arrays.length() > 0) {
                nodes = new CopyOnWriteArrayList();
                ConcurrentHashMap<String, ScanResult.ScanNode> scopedNodes = new ConcurrentHashMap();
                ConcurrentHashMap<String, ScanResult.ScanNode> otherNodes = new ConcurrentHashMap();
                CopyOnWriteArrayList<ScanResult.ScanNode> primaryNodes = new CopyOnWriteArrayList();
                ConcurrentHashMap<String, ScanResult.ScanNode> extraNodes = new ConcurrentHashMap();
                ConcurrentHashMap<String, ScanResult.ScanNode> pendingNodes = new ConcurrentHashMap();
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject obj = arrays.getJSONObject(i);
                    if (obj != null) {
                        ScanResult.ScanNode button = new ScanResult.ScanNode();
                        button.setTitle(obj.optString(StringDecryptor.decryptString(new byte[]{}, 19)));
                        button.setIndex(obj.optInt(StringDecoder.decryptString(new byte[]{}, 94)));
                        button.setType(obj.optInt(StringDecryptor.decryptString(new byte[]{}, 68)));
                        button.setGroup(obj.optInt(StringDecoder.decryptString(new byte[]{}, 228)));
                        button.setDescription(obj.optString(StringDecoder.decryptString(new byte[]{}, 85)));
                        int type = obj.optInt(StringDecryptor.decryptString(new byte[]{}, 68));
                        button.setCategory(type);
                        // Nodes of type 4 carry an extra array of parameters
                        if (type == 4) {
                            parseParams(button, obj);
                        }
                        String key = obj.optString(StringDecryptor.decryptString(new byte[]{}, 132));
                        button.setKey(key);
                        button.setValue(obj.optString(StringDecryptor.decryptString(new byte[]{}, 152)));
                        button.setOrder(obj.optInt(StringDecryptor.decryptString(new byte[]{}, 74)));
                        button.setExtra(obj.optString(StringDecoder.decryptString(new byte[]{}, 40)));
                        String scope = obj.optString(StringDecoder.decryptString(new byte[]{}, 58));
                        button.setScope(scope);
                        button.setTarget(obj.optString(StringDecoder.decryptString(new byte[]{}, 229)));
                        button.setPriority(obj.optInt(StringDecryptor.decryptString(new byte[]{}, 106)));
                        button.setCount(obj.optInt(StringDecoder.decryptString(new byte[]{}, 212)));
                        button.setDelay(obj.optInt(StringDecryptor.decryptString(new byte[]{}, 28)));
                        button.setFlags(obj.optInt(StringDecryptor.decryptString(new byte[]{}, 88)));
                        if (type == 1) {
                            primaryNodes.add(button);
                            button.setPrimaryNodes(primaryNodes);
                        }
                        if (StringDecoder.decryptString(new byte[]{}, 25).equals(scope)) {
                            scopedNodes.put(key, button);
                            button.setScopedNodes(scopedNodes);
                        } else {
                            otherNodes.put(key, button);
                            button.setOtherNodes(otherNodes);
                        }
                        button.setExtraNodes(extraNodes);
                        button.setPendingNodes(pendingNodes);
                        nodes.add(button);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return nodes;
    }

    public void applyConfig(JSONArray arrays, int type) {
        String str = type + StringDecryptor.decryptString(new byte[]{}, 71) + arrays;
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 61), str);
        try {
            if (arrays.length() > 0) {
                if (blocked) {
                    Logger.debugMessage(StringDecoder.decryptString(new byte[]{}, 236), StringDecryptor.decryptString(new byte[]{}, 17));
                    return;
                }
                if (type == 2) {
                    blocked = true;
                }
                if (items != null && items.size() > 0) {
                    items.clear();
                }
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject entry = arrays.getJSONObject(i);
                    if (entry != null) {
                        ScanResult button = new ScanResult();
                        button.setId(entry.getInt(StringDecryptor.decryptString(new byte[]{}, 93)));
                        button.setGroupId(entry.getInt(StringDecoder.decryptString(new byte[]{}, 228)));
                        button.setName(entry.getString(StringDecryptor.decryptString(new byte[]{}, 143)));
                        List<ScanResult.ScanNode> nodes = parseItems(entry.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 207)));
                        button.setNodes(nodes);
                        button.setJson(entry);
                        items.add(button);
                    }
                }
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 88));
                loaded = true;
            } else if (type == 1) {
                refresh(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void refresh(boolean force) {
        SessionTracker.getInstance().applyUpdate(force, null);
    }

    public final void parseParams(ScanResult.ScanNode node, JSONObject jsonObject) {
        try {
            HashMap params = null;
            JSONArray paramArray = jsonObject.optJSONArray(StringDecoder.decryptString(new byte[]{125, 30, 106, 3, 108, 2, 93, 45, 76, 62, 95, 50, 65}, 28));
            if (paramArray.length() > 0) {
                params = new HashMap();
                for (int i = 0; i < paramArray.length(); i++) {
                    JSONObject param = paramArray.getJSONObject(i);
                    Iterator<String> keys = param.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, String.valueOf(param.get(key)));
                    }
                }
                node.setParams(params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
