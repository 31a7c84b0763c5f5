/*
 * Assigns a fresh random request id to an ad model when its settings carry a nonzero embedded or
 * mix DSP id, or when no id is set yet and the first track's type is above 10. Ids are random UUID
 * strings with every occurrence of a decoded string removed.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AdTrack;

import java.util.List;
import java.util.UUID;

import app.ads.strings.StringDecryptor;

public class AdIdUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString().replace(StringDecryptor.decryptString(new byte[]{}, 181), "");
    }

    public static void fillRequestId(AdModel adModel) {
        if (adModel == null || adModel.getAdSettings() == null) {
            return;
        }
        AdSettings settings = adModel.getAdSettings();
        int embeddedDspId = settings.getEmbeddedDspId();
        int mixDspId = settings.getMixDspId();
        // Either DSP id being nonzero is enough, and this overwrites any request id already on the
        // model.
        if (!(embeddedDspId == 0 && mixDspId == 0)) {
            adModel.setRequestId(AdIdUtils.generateUuid());
        }
        // Runs after the DSP check, so an id set there normally skips this fallback.
        if (TextUtils.isEmpty(adModel.getRequestId())) {
            List<AdTrack> tracks = adModel.getAdSettings().getTracks();
            if (tracks != null && tracks.size() > 0) {
                AdTrack firstTrack = tracks.get(0);
                // Only the first track is examined. A null first element, or a type of 10 or less,
                // leaves the id unset.
                if (firstTrack != null && firstTrack.getType() > 10) {
                    adModel.setRequestId(AdIdUtils.generateUuid());
                }
            }
        }
    }
}
