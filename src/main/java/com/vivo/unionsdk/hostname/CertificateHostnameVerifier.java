/*
 * Checks whether a TLS peer's certificate covers the host being connected to. verify takes the
 * first peer certificate, and verifyHostname routes the host by the compiled pattern. A matching
 * host is compared case-insensitively with the certificate's iPAddress names. Any other host must
 * pass isValidHostname and then matchDomainName against each dNSName entry. The only instance
 * state is strictWildcards, fixed at construction, which tightens wildcard matching.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    /**
     * Compiled once per class load; isIpAddress needs a full match of the host, not a partial
     * find.
     */
    private static final Pattern hostPattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 155));
    private final boolean strictWildcards;

    public CertificateHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isIpAddress(String host) {
        return hostPattern.matcher(host).matches();
    }

    /**
     * Plain case-insensitive string comparison, so two differently written forms of one address do
     * not match.
     */
    private boolean verifyIpAddress(String host, X509Certificate x509Certificate) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate x509Certificate) {
        return isIpAddress(host) ? verifyIpAddress(host, x509Certificate) : verifyDnsName(host, x509Certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        // Only the first certificate of the chain is checked. getPeerCertificates throws
        // SSLPeerUnverifiedException, an SSLException, for an unverified peer, and that becomes
        // false.
        try {
            return verifyHostname(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate x509Certificate) {
        if (!isValidHostname(host)) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale; matchDomainName lowercases
        // the pattern the same way.
        String lowerCase = host.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDomainName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each subject alternative name entry from the JDK is a list holding its type number and then
     * its value. A certificate without the extension, or one that fails to parse, yields an empty
     * list, so nothing matches.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                List list = (List) it.next();
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null) {
                        if (num.intValue() == type) {
                            String name = (String) list.get(1);
                            if (name != null) {
                                arrayList.add(name);
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Both names are first screened against decoded prefixes and suffixes, and each gets a
     * trailing '.' unless it already ends with the decoded suffix, so both forms compare alike. A
     * pattern lacking the substring tested below must then equal the host exactly.
     */
    private boolean matchDomainName(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecryptor.decryptString(new byte[]{}, 19)) || hostname.endsWith(StringDecoder.decode(new byte[]{}, 28))) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder.decode(new byte[]{-37}, 245)) || pattern.endsWith(StringDecoder.decode(new byte[]{}, 209))) {
            return false;
        }
        if (!hostname.endsWith(StringDecoder.decode(new byte[]{-63}, 239))) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(StringDecoder.decode(new byte[]{-105}, 185))) {
            pattern = pattern + '.';
        }
        if (!isValidHostname(pattern)) {
            return false;
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains(StringDecoder.decode(new byte[]{78}, 100))) {
            return hostname.equals(lowerCase);
        }
        // 42 = '*': only a single leading wildcard is accepted
        if (!lowerCase.startsWith(StringDecryptor.decryptString(new byte[]{}, 245)) || lowerCase.indexOf(42, 1) != -1 || hostname.length() < lowerCase.length() || StringDecryptor.decryptString(new byte[]{}, 249).equals(lowerCase)) {
            return false;
        }
        // substring(2, length - 1) skips the first two characters and the final one; for a
        // six-character pattern only the middle three are searched for '.', which is 46.
        if (this.strictWildcards && (lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0)) {
            return false;
        }
        // Drops the first character, leaving the suffix the host must end with.
        String substring = lowerCase.substring(1);
        if (!hostname.endsWith(substring)) {
            return false;
        }
        // the wildcard must not cover more than one label
        int length = hostname.length() - substring.length();
        if (length <= 0 || hostname.lastIndexOf(46, length - 1) == -1) {
            return true;
        }
        return false;
    }

    /**
     * Only characters above space and below DEL pass, so null fails and an empty string passes.
     */
    public static boolean isValidHostname(String host) {
        if (host == null) {
            return false;
        }
        for (char c : host.toCharArray()) {
            if (c <= ' ' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
