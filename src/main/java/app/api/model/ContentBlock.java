package app.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentBlock {
    public String TAG = ContentBlock.class.getSimpleName();
    public int id;
    public int version;
    public Layout2 header;
    public Layout2 footer;
    public SectionList sections;
    public List<ItemDetail> items;
    public HashMap<String, ItemDetail> itemsByName;

    public ContentBlock(JSONObject root) {
        if (root == null) {
            Logger.d(TAG, StringDecoder.decode(new byte[]{}, 15));
            return;
        }

        try {

            id = root.optInt(StringDecryptor.decrypt(new byte[]{-121, -21, -126, -31, -118, -43, -72, -39, -95}, 228));
            version = root.optInt(StringDecryptor.decrypt(new byte[]{}, 26));
            root.optInt(StringDecoder.decode(new byte[]{}, 9));
            root.optInt(StringDecoder.decode(new byte[]{}, 188));
            if (root.optJSONObject(StringDecryptor.decrypt(new byte[]{}, 142)) != null)
                header = new Layout2(root.optJSONObject(StringDecryptor.decrypt(new byte[]{}, 31)));
            if (root.optJSONObject(StringDecoder.decode(new byte[]{}, 202)) != null)
                footer = new Layout2(root.optJSONObject(StringDecryptor.decrypt(new byte[]{}, 39)));

            if (root.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 90)) != null) {
                sections = new SectionList(root.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 73)));
            }

            items = new ArrayList<>();
            itemsByName = new HashMap<>();

            JSONArray itemArr = root.optJSONArray(StringDecoder.decode(new byte[]{}, 164));
            if (itemArr != null && itemArr.length() > 0) {
                for (int i = 0; i < itemArr.length(); i++) {
                    JSONObject item = itemArr.getJSONObject(i);
                    ItemDetail itemDetail = new ItemDetail(item);
                    itemsByName.put(ItemDetail.getName(itemDetail), itemDetail);
                    items.add(itemDetail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getId() {
        return id;
    }

    public SectionList getSections() {
        return sections;
    }

    public Layout2 getHeader() {
        return header;
    }

    public Layout2 getFooter() {
        return footer;
    }

    public int getVersion() {
        return version;
    }

    public class SectionList {
        public List<SectionEntry> entries;
        public HashMap<String , SectionEntry> entriesByTitle;

        public SectionList(JSONArray root){
            entries = new ArrayList<>();
            entriesByTitle = new HashMap<>();
            try {
                for (int i = 0; i < root.length(); i++) {
                    JSONObject entry =root.getJSONObject(i);
                    SectionEntry section = new SectionEntry(entry);
                    entries.add(section);
                    entriesByTitle.put(section.title, section);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public class SectionEntry {
        public String title;
        public ItemDetail item;

        public SectionEntry(JSONObject root) {
                title = root.optString(StringDecryptor.decrypt(new byte[]{}, 197));
                item = new ItemDetail(root);

        }
    }

    public class ItemDetail {


        public String name;
        public int kind;
        public int   minValue;
        public int maxValue;
        public int stepValue;
        public int   defaultValue;
        public int order;
        public int group;
        public int level;
        public int   rank;
        public int slot;
        public int   flags;
        public int mask;

        public ItemDetail(JSONObject root){
            name = root.optString(StringDecoder.decode(new byte[]{}, 130));
            kind = root.optInt(StringDecoder.decode(new byte[]{}, 210));
            minValue = root.optInt(StringDecryptor.decrypt(new byte[]{}, 102), -1);
            maxValue = root.optInt(StringDecryptor.decrypt(new byte[]{}, 119), -1);
            stepValue = root.optInt(StringDecoder.decode(new byte[]{}, 241), -1);
            defaultValue = root.optInt(StringDecoder.decode(new byte[]{}, 209), -1);
            order = root.optInt(StringDecryptor.decrypt(new byte[]{}, 224), -1);
            group = root.optInt(StringDecryptor.decrypt(new byte[]{}, 30), -1);
            level = root.optInt(StringDecoder.decode(new byte[]{}, 152), -1);
            rank = root.optInt(StringDecoder.decode(new byte[]{}, 169), -1);
            slot = root.optInt(StringDecryptor.decrypt(new byte[]{}, 77), -1);
            flags = root.optInt(StringDecryptor.decrypt(new byte[]{}, 131));
            mask = root.optInt(StringDecryptor.decrypt(new byte[]{}, 232));



        }
       public static String getName(ItemDetail item) {
            return item.name;
        }
    }

    public  class Layout2{
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int depth;
        public int weight;
        public int scale;

        public Layout2(JSONObject object){
            left = object.optInt(StringDecoder.decode(new byte[]{}, 121));
            top = object.optInt(StringDecoder.decode(new byte[]{}, 32), -1);
            right = object.optInt(StringDecoder.decode(new byte[]{}, 133), -1);
            bottom = object.optInt(StringDecoder.decode(new byte[]{}, 241), -1);
            depth = object.optInt(StringDecryptor.decrypt(new byte[]{}, 224), -1);
            weight = object.optInt(StringDecryptor.decrypt(new byte[]{}, 44));
            scale = object.optInt(StringDecryptor.decrypt(new byte[]{}, 180));
        }
    }
}
