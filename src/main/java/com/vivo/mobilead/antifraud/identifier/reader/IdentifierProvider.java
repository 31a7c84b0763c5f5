/*
 * Picks one vendor-specific IdFetcher when it is built and uses it for identifier reads. The
 * choice matches substrings of the lowercased Build.MANUFACTURER against decoded strings.
 * readIdentifier hands the chosen fetcher's fetchId a fixed 150 timeout and returns an empty
 * string when no fetcher was chosen. getBatteryInfo is a separate static helper. It reads the
 * sticky battery broadcast through AppContextHolder.context, so that holder must be set before it
 * yields any entries. createReader runs the same kind of manufacturer match against its own
 * decoded strings and returns a new fetcher or null.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class IdentifierProvider {
    /**
     * Passed to fetchId on every readIdentifier call. The field name gives the unit as
     * milliseconds.
     */
    private static final long timeoutMillis = 150L;
    /**
     * Stays null when the no-argument constructor is used.
     */
    private Context context;
    /**
     * Assigned only by the one-argument constructor. When it is null, readIdentifier returns an
     * empty string.
     */
    private IdFetcher reader;

    /**
     * Leaves both context and reader null, so readIdentifier on this instance always returns an
     * empty string.
     */
    public IdentifierProvider() {
    }

    public IdentifierProvider(Context context) {
        this.context = context;
        IdFetcher fetcher;
        // Pick the reader that matches the device manufacturer
        if (context != null) {
            // Lowercased once, then used for every contains test below.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // Branches are tested top to bottom and the first substring hit wins. A manufacturer
            // name containing two keys gets the earlier fetcher, so reordering these branches
            // changes which fetcher some devices receive.
            if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 138))) {
                fetcher = new ServiceIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 187))) {
                fetcher = new SecondVendorIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 2))) {
                fetcher = new ThirdVendorIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 149))) {
                fetcher = new ProviderIdFetcher(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 136))) {
                fetcher = new BundleIdFetcher(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 34))) {
                fetcher = new SixthVendorIdFetcher(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 41))) {
                fetcher = new SeventhVendorIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 184))) {
                fetcher = new EighthVendorIdFetcher(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 194))) {
                fetcher = new ContentProviderIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 55))) {
                fetcher = new ReflectionIdReader(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 232))) {
                fetcher = new ServiceIdReader(context);
            } else {
                // No key matched, so reader is null and identifier reads return an empty string.
                fetcher = null;
            }
        } else {
            // A null context skips matching entirely and leaves reader null.
            fetcher = null;
        }
        this.reader = fetcher;
    }

    /**
     * Returns null when context is null or no decoded key occurs in the manufacturer name.
     * Otherwise it returns a new fetcher bound to this instance's context. The order rule is the
     * same as in the constructor: the first hit wins.
     */
    private IdFetcher createReader() {
        if (this.context == null) {
            return null;
        }
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 160))) {
            return new ServiceIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 17))) {
            return new SecondVendorIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 22))) {
            return new ThirdVendorIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 151))) {
            return new ProviderIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 56))) {
            return new BundleIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 194))) {
            return new SixthVendorIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 241))) {
            return new SeventhVendorIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 167))) {
            return new EighthVendorIdFetcher(this.context);
        }
        if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 117))) {
            return new ContentProviderIdReader(this.context);
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 197))) {
            return new ReflectionIdReader(this.context);
        }
        if (manufacturer.contains(StringDecryptor.decrypt(new byte[]{}, 195))) {
            return new ServiceIdReader(this.context);
        }
        return null;
    }

    /**
     * Returns either an empty map or a map holding all five battery values. The map is empty when
     * there is no app context, no sticky broadcast, or any exception while reading. It is never
     * partly filled, because all puts happen after the reads succeed.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> hashMap = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            return hashMap;
        }
        int intExtra;
        int intExtra2;
        int intExtra3;
        int intExtra4;
        int intExtra5;
        try {
            // A null receiver only returns the current sticky broadcast
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[]{}, 52)));
            // Null when no matching sticky broadcast has been sent yet.
            if (stickyIntent == null) {
                return hashMap;
            }
            intExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 2), 0);
            intExtra2 = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, 31), 0);
            // Unlike the other four extras, which default to 0 when absent, this one defaults to
            // 100.
            intExtra3 = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 218), 100);
            intExtra4 = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, 79), 0);
            intExtra5 = stickyIntent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, 56), 0);
        } catch (Exception e) {
            return hashMap;
        }
        // Each value is stored under its own decoded key, in the order it was read. A missing
        // extra is still stored, carrying its default (0, or 100 for the third).
        hashMap.put(StringDecryptor.decrypt(new byte[]{}, 186), Integer.valueOf(intExtra));
        hashMap.put(StringDecryptor.decrypt(new byte[]{}, 137), Integer.valueOf(intExtra2));
        hashMap.put(StringDecoder.decode(new byte[]{}, 179), Integer.valueOf(intExtra3));
        hashMap.put(StringDecoder.decode(new byte[]{}, 207), Integer.valueOf(intExtra4));
        hashMap.put(StringDecryptor.decrypt(new byte[]{}, 110), Integer.valueOf(intExtra5));
        return hashMap;
    }

    /**
     * Never returns null from this class itself. With no fetcher it returns an empty string.
     * Otherwise it returns whatever fetchId returns for the 150 timeout.
     */
    public final String readIdentifier() {
        IdFetcher idFetcher = this.reader;
        if (idFetcher == null) {
            return "";
        }
        return idFetcher.fetchId(timeoutMillis);
    }
}
