package ms.bz.bd.c.Pgl;

import java.util.Map;

/**
 * Stand-in for the Pangle security SDK's delegate holder (ms.bz.bd.c.Pgl.m0): only the delegate interface
 * that ad.wrapper.ForwardingPgla implements.
 */
public class m0 {
    public interface pgla {
        String at();

        Map<String, String> at(String str, byte[] bArr);

        void at(String str);

        void dd(String str);
    }
}
