/*
 * A label paired with a count in public fields; toString joins decoded fragments with both,
 * quoting only the label, and ends with a brace.
 */
package app.config2;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class LabelCount {
    public String label;
    public int count;

    public LabelCount(String label2, int count2) {
        this.label = label2;
        this.count = count2;
    }

    @Override
    public String toString() {
        return StringDecoder.decodeString(new byte[]{}, 216) + this.label + '\'' + StringDecryptor.decryptString(new byte[]{}, 252) + this.count + '}';
    }
}
