/*
 * Checks the app's packaged configuration against a reference manifest description read from an
 * asset and reports every mismatch at once. doTask opens and reads the asset, parses it into a
 * ManifestConfig and loads the app's own ManifestInfo. It then runs the check methods in turn, and
 * each adds text to the shared problems list instead of failing straight away. reportErrors runs
 * last: it logs the collected list and throws IllegalArgumentException if the list is not empty.
 * An asset that cannot be opened, or a parse or load that returns null, stops the run early with a
 * single problem.
 */
package com.vivo.unionsdk.config2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.ManifestInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigValidator extends SafetyTask {

    /**
     * Shared output of every check method, read only by reportErrors. It is never cleared, so
     * calling doTask a second time on the same instance keeps the earlier messages.
     */
    private ArrayList<String> problems = new ArrayList<String>();

    private Context context;

    public ConfigValidator(Context ctx) {
        // Stores the application context rather than the caller's context, so the task does not
        // hold a reference to a short-lived component such as an Activity.
        context = ctx.getApplicationContext();
    }

    private void reportErrors() {
        // Joins the problems with a separator after each entry, wraps the result in a fixed prefix
        // and suffix, and logs it. The log is written even when nothing failed. In that case a
        // default text stands in for the empty list.
        StringBuilder sb = new StringBuilder();
        for (String text : problems) {
            sb.append(text + StringDecoder.decode(new byte[]{}, 116));
        }

        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(StringDecoder.decode(new byte[]{}, 213));
        }

        String temp = StringDecoder.decode(new byte[]{}, 217) + sb.toString() + StringDecoder.decode(new byte[]{}, 84);

        LOG.i(StringDecryptor.decryptString(new byte[]{}, 109), temp);

        // Any collected problem turns into an IllegalArgumentException whose message repeats the
        // joined list, so one run reports all failures together.
        if (!problems.isEmpty()) {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 241) +
                    sb.toString() + StringDecoder.decode(new byte[]{}, 35));
        }
    }

    private void checkMetaData(ManifestConfig manifestData, ManifestInfo pluginData) {
        ArrayList<MetaDataInfo> metaDataDef = manifestData.getMetaDataDefs();

        Bundle mata = pluginData.getMetaData();
        // With no expected meta-data there is nothing to check, even when the app's bundle is
        // null.
        if (metaDataDef.isEmpty()) {
            return;
        }

        // A missing bundle means every expected key is absent, so each one is reported by name.
        if (mata == null) {
            Iterator localIterator = metaDataDef.iterator();
            while (localIterator.hasNext()) {
                MetaDataInfo meta = (MetaDataInfo) localIterator.next();
                problems.add(StringDecoder.decode(new byte[]{}, 226) + meta.getName());
            }
            return;
        }

        for (MetaDataInfo meta : metaDataDef) {
            String key = meta.getName();
            String value = meta.getValue();
            String pluginValue = mata.getString(key);
            // A key that is missing or has an empty value is reported as absent. An expected value
            // is compared only when it is non-empty. For example, an expected value of "" accepts
            // any non-empty app value, while "x" against "y" is reported as a mismatch.
            if (TextUtils.isEmpty(pluginValue)) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 227) + key);
            } else if ((!TextUtils.isEmpty(value)) && (!value.equals(pluginValue))) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 28) + key);
            }
        }
    }

    private void checkRequiredComponents(ManifestConfig manifestData, ManifestInfo pluginData) {
        Map<String, ComponentDef> pluginProviders = pluginData.getProviders();
        ArrayList<ComponentDef> providers = manifestData.getRequiredProviders();

        // Each required provider must appear in the app's provider map under the same class name.
        // Only presence is checked, not attributes.
        for (ComponentDef provider : providers) {
            String clsName = provider.getName();
            ComponentDef target = pluginProviders.get(clsName);
            if (target == null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 186) + clsName);
            }
        }
    }

    private void checkForbiddenServices(ManifestConfig manifestData, ManifestInfo pluginData) {
        Map<String, ActivityComponent> pluginServices = pluginData.getActivities();
        ArrayList<ActivityComponent> services = manifestData.getForbiddenActivities();

        // Forbidden entries are looked up in the app's activity map, and any name that is found is
        // reported.
        for (ActivityComponent service : services) {
            String clsName = service.getName();
            ActivityComponent target = pluginServices.get(clsName);
            if (target != null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 161) + clsName);
            }
        }
    }

    private void checkForbiddenComponents(ManifestConfig manifest, ManifestInfo pluginData) {
        Map<String, ComponentDef> beProviders = pluginData.getReceivers();
        ArrayList<ComponentDef> providers = manifest.getForbiddenReceivers();

        // Each forbidden receiver found in the app's receiver map by class name is reported.
        for (ComponentDef provider : providers) {
            String clsName = provider.getName();
            ComponentDef beProvider = beProviders.get(clsName);
            if (beProvider != null) {
                problems.add(StringDecoder.decode(new byte[]{}, 121) + clsName);
            }
        }
    }

    @Override
    public void doTask() {
        InputStream inputStream = null;
        String path = StringDecryptor.decryptString(new byte[]{}, 184);
        try {
            // An IOException from opening the asset is only logged here. The null check below
            // turns it into a reported problem.
            try {
                inputStream = context.getAssets().open(path);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 234), e);
            }

            if (inputStream == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 3));
                reportErrors();
                return;
            }

            byte[] data = null;
            try {
                data = ConfigValidator.readStream(inputStream);
            } catch (IOException e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 129), e);
            }

            // If reading fails, this logs and returns without running the checks.
            if (data == null) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 113), StringDecryptor.decryptString(new byte[]{}, 221));
                return;
            }

            // The bytes were read fully beforehand, so the parser works on an in-memory copy while
            // the asset stream is still open until finally.
            ManifestConfig mConfig = ManifestParser.parseComponents(context, new ByteArrayInputStream(data));
            if (mConfig == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 142));
                reportErrors();
                return;
            }

            ManifestInfo pluginInfo = PluginPackageParser.loadPluginPackage(context);
            if (pluginInfo == null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 171));
                reportErrors();
                return;
            }
            // The checks only append to problems and do not depend on each other's results. Their
            // order only affects the order of messages in the report.
            checkServices(mConfig, pluginInfo);

            checkForbiddenComponents(mConfig, pluginInfo);
            checkForbiddenServices(mConfig, pluginInfo);
            checkRequiredComponents(mConfig, pluginInfo);
            checkMetaData(mConfig, pluginInfo);
            checkOutwardConfig();

            checkResources(mConfig);
        } finally {
            // Closes the asset stream on every path out of the try, including the early returns.
            FileUtils.closeQuietly(inputStream);
        }

        // Reached only when the parsed config and the loaded app info were both non-null and every
        // check ran.
        reportErrors();
    }

    private void checkServices(ManifestConfig manifestData, ManifestInfo pluginData) {
        ArrayList<ActivityComponent> manifestServices = manifestData.getRequiredServices();
        ArrayList<ActivityComponent> manifestEBServices = manifestData.getExcludedServices();

        Map<String, ActivityComponent> pluginServices = pluginData.getServices();
        // A required service fails on the first unmet rule and moves on. These are a missing
        // entry, a different exported flag, and then different intent filters, so each service
        // adds at most one problem here.
        for (ActivityComponent cService : manifestServices) {
            String clsName = cService.getName();
            ActivityComponent pService = pluginServices.get(clsName);
            if (pService == null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 35) + clsName);
                continue;
            }

            if (cService.isExported() != pService.isExported()) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 185) + clsName);
                continue;
            }

            checkIntentFilters(cService.getIntentFilters(), pService.getIntentFilters(), clsName);
        }

        // Excluded services must be absent from the app, and each one found is reported.
        for (ActivityComponent cService : manifestEBServices) {
            String clsName = cService.getName();
            ActivityComponent pService = pluginServices.get(clsName);
            if (pService != null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 9) + clsName);
            }
        }
    }

    private void checkOutwardConfig() {
        // The check applies only when MiitHelper.isOutward() is true. Otherwise it adds nothing.
        if (!MiitHelper.isOutward()) {
            return;
        }

        InputStream inStream = null;
        try {
            inStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 141));
            if (inStream == null) {
                problems.add(StringDecoder.decode(new byte[]{}, 218));
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder sb = new StringBuilder();
            String text;
            // Lines are joined without their line breaks, which is harmless for JSON but would
            // merge text inside a string value split across lines.
            while ((text = reader.readLine()) != null) {
                sb.append(text);
            }

            // The asset holds nested JSON. At each of three levels the value read by key is itself
            // JSON text that is parsed again. A missing or empty value at any level adds the same
            // problem and stops.
            JSONObject json = new JSONObject(sb.toString());
            String content = JsonParser.getString(json, StringDecryptor.decryptString(new byte[]{}, 35));
            if (TextUtils.isEmpty(content)) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 111));
                return;
            }
            json = new JSONObject(content);
            content = JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 38));
            if (TextUtils.isEmpty(content)) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 111));
                return;
            }
            json = new JSONObject(content);
            content = JsonParser.getString(json, StringDecryptor.decryptString(new byte[]{}, 74));
            // The innermost value must be non-empty and must differ from one specific decoded
            // text.
            if (TextUtils.isEmpty(content) || content.equals(StringDecoder.decode(new byte[]{}, 145))) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 111));
            }
        } catch (IOException e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 186), StringDecryptor.decryptString(new byte[]{}, 228), e);
            // An IOException adds a problem only when the asset never opened. A failure while
            // reading an opened stream is just logged.
            if (inStream == null) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 99));
            }
        } catch (JSONException e) {
            // Malformed JSON is logged but adds no problem, so it does not cause the final
            // exception.
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 15), StringDecryptor.decryptString(new byte[]{}, 171), e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void checkIntentFilters(ArrayList<IntentFilter> manifestIFilters, ArrayList<IntentFilter> pluginIFilters, String clsName) {
        ArrayList checkPList = new ArrayList();
        ArrayList checkMList = new ArrayList();

        int countM = manifestIFilters.size();
        int countP = pluginIFilters.size();

        // Unmatched filters collect in two lists, one per side, and any leftover means the
        // service's filter sets differ. An empty manifest side leaves all app filters as
        // leftovers, and an empty app side leaves all manifest filters.
        if (countM == 0) {
            checkPList.addAll(pluginIFilters);
        } else if (countP == 0) {
            checkMList.addAll(manifestIFilters);
        } else {
            checkMList.addAll(manifestIFilters);
            checkPList.addAll(pluginIFilters);

            // Each manifest filter is tried against every app filter. A matched app filter is
            // removed as an object, and the manifest filter is removed if it matched at least
            // once. For example, manifest {F1, F2} against app {P1}, where only F1 matches P1,
            // leaves F2 unmatched, so a problem is added.
            for (int m = 0; m < countM; m++) {
                IntentFilter fm = (IntentFilter) manifestIFilters.get(m);
                boolean matched = false;
                for (int p = 0; p < countP; p++) {
                    IntentFilter fp = (IntentFilter) pluginIFilters.get(p);
                    if (matchesFilter(fm, fp)) {
                        matched = true;
                        checkPList.remove(fp);
                    }
                }

                if (matched) {
                    checkMList.remove(fm);
                }
            }
        }

        if ((checkPList.size() > 0) || (checkMList.size() > 0)) {
            problems.add(StringDecryptor.decryptString(new byte[]{}, 174) + clsName);
        }
    }

    private boolean matchesFilter(IntentFilter ip, IntentFilter im) {
        boolean match = true;
        // Compares the five parts in order and stops at the first one that differs. The parts are
        // actions, categories, data schemes, data authorities and data paths.
        if (match) {
            match = matchesFilterPart(ip, im, 0);
        }
        if (match) {
            match = matchesFilterPart(ip, im, 1);
        }
        if (match) {
            match = matchesFilterPart(ip, im, 2);
        }
        if (match) {
            match = matchesFilterPart(ip, im, 3);
        }
        if (match) {
            match = matchesFilterPart(ip, im, 4);
        }
        return match;
    }

    private boolean matchesFilterPart(IntentFilter ip, IntentFilter im, int partType) {
        boolean match = true;
        int countM = 0;
        int countP = 0;

        if (partType == 0) {
            countP = ip.countActions();
            countM = im.countActions();
        } else if (partType == 1) {
            countP = ip.countCategories();
            countM = im.countCategories();
        } else if (partType == 2) {
            countP = ip.countDataSchemes();
            countM = im.countDataSchemes();
        } else if (partType == 3) {
            countP = ip.countDataAuthorities();
            countM = im.countDataAuthorities();
        } else if (partType == 4) {
            countP = ip.countDataPaths();
            countM = im.countDataPaths();
        }

        // Different counts fail at once. With equal counts, every entry of the first filter must
        // equal some entry of the second, so actions {A, B} and {B, A} match.
        if (countP != countM) {
            return false;
        }

        for (int p = 0; p < countP; p++) {
            boolean matched = false;

            for (int m = 0; m < countM; m++) {
                String pText = null;
                String mText = null;

                if (partType == 0) {
                    pText = ip.getAction(p);
                    mText = im.getAction(m);
                } else if (partType == 1) {
                    pText = ip.getCategory(p);
                    mText = im.getCategory(m);
                } else if (partType == 2) {
                    pText = ip.getDataScheme(p);
                    mText = im.getDataScheme(m);
                } else if (partType == 3) {
                    // Authorities are compared by host only, so a port difference does not count.
                    pText = ip.getDataAuthority(p).getHost();
                    mText = im.getDataAuthority(m).getHost();
                } else if (partType == 4) {
                    // Paths are compared by their path string only, whatever their pattern type.
                    pText = ip.getDataPath(p).getPath();
                    mText = im.getDataPath(m).getPath();
                }

                if (pText.equals(mText)) {
                    matched = true;
                }
            }

            if (!matched) {
                return false;
            }
        }

        return true;
    }

    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Copies the whole stream into memory in 4096-byte chunks until read returns -1. An empty
        // stream yields a zero-length array, not null.
        byte[] temp = new byte[4096];
        int dataLen = 0;

        while ((dataLen = in.read(temp)) != -1) {
            os.write(temp, 0, dataLen);
        }

        return os.toByteArray();
    }

    private void checkResources(ManifestConfig mData) {
        ArrayList<String> dimensReferences = mData.getDimensReferences();
        ArrayList<String> colorReferences = mData.getColorReferences();
        ArrayList<String> stringReferences = mData.getStringReferences();

        // Each referenced name must exist as a resource of the given type in the app's own
        // package. getIdentifier returns 0 when it is not found, and the name is then reported.
        for (String name : dimensReferences) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int id = resources.getIdentifier(name, StringDecoder.decode(new byte[]{}, 117), packageName);
            if (id == 0) {
                problems.add(StringDecryptor.decryptString(new byte[]{}, 43) + name);
            }
        }

        // Same lookup as above, for color references.
        for (String name : colorReferences) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int id = resources.getIdentifier(name, StringDecryptor.decryptString(new byte[]{}, 172), packageName);
            if (id == 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 29) + name);
            }
        }

        // Same lookup as above, for string references.
        for (String name : stringReferences) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int id = resources.getIdentifier(name, StringDecoder.decode(new byte[]{}, 67), packageName);
            if (id == 0) {
                problems.add(StringDecoder.decode(new byte[]{}, 50) + name);
            }
        }
    }
}
