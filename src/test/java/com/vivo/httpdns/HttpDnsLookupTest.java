package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.cache.PreferenceHelper;
import com.vivo.httpdns.collector.LookupReport;
import com.vivo.httpdns.resolve.HttpDnsService;
import com.vivo.httpdns.resolve.RecordType;
import com.vivo.httpdns.util.HttpDnsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HTTP DNS lookups through the interceptor chain against a DNS-answering HTTP server on 127.0.0.1.
 * The server answers a lookup of /host from its zone in the provider-2 form the parser reads
 * (the parser's keys are hidden strings, so every key is ""); "/" (the config fetch) and hosts
 * outside the zone get 404; a host in replies gets that body as it is, with 200. The plain Application keeps the
 * app's own start out of these engine tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpDnsLookupTest {
    private HttpServer server;
    private final Map<String, String> zone = new ConcurrentHashMap<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String host = exchange.getRequestURI().getPath().substring(1);
            asked.add(host);
            String ip = zone.get(host);
            byte[] out;
            int code;
            try {
                if (replies.containsKey(host)) {
                    code = 200;
                    out = replies.get(host).getBytes(StandardCharsets.UTF_8);
                } else if (ip == null) {
                    code = 404;
                    out = new byte[0];
                } else {
                    JSONObject record = new JSONObject().put("", new JSONArray().put(ip));
                    out = new JSONObject().put("", new JSONObject().put(host, record)).toString().getBytes(StandardCharsets.UTF_8);
                    code = 200;
                }
            } catch (Exception e) {
                code = 500;
                out = new byte[0];
            }
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        System.setProperty(com.vivo.httpdns.config.Config.SERVER_PROPERTY, "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(com.vivo.httpdns.config.Config.SERVER_PROPERTY);
        server.stop(0);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    // Lookups before the service is ready return nothing and reach no server.
    private static String[] lookupWhenReady(HttpDnsService service, String host) throws InterruptedException {
        String[] ips = new String[0];
        for (int i = 0; i < 100 && ips.length == 0; i++) {
            ips = service.resolveIps(host);
            if (ips.length == 0) {
                Thread.sleep(50);
            }
        }
        return ips;
    }

    /** A service started under appId whose first lookup, of a host in the zone, has come back. */
    private HttpDnsService readyService(String appId) throws Exception {
        HttpDnsService service = new HttpDnsService();
        assertTrue(service.init(context(), new ConfigOptions.Builder().setAppId(appId).build()));
        zone.put("ready.example.test", "10.9.9.9");
        lookupWhenReady(service, "ready.example.test");
        return service;
    }

    @Test
    public void facadeLookupGoesThroughTheChainToTheLoopbackServer() throws Exception {
        zone.put("ad.example.test", "10.20.30.40");
        assertTrue(HttpDnsSDKService.init(context(), new ConfigOptions.Builder().setAppId("facade").build()));
        String[] ips = new String[0];
        for (int i = 0; i < 100 && ips.length == 0; i++) {
            ips = HttpDnsSDKService.getIpsByHostSync("facade", "ad.example.test");
            if (ips.length == 0) {
                Thread.sleep(50);
            }
        }
        assertArrayEquals(new String[]{"10.20.30.40"}, ips);
        assertTrue(asked.contains("ad.example.test"));
    }

    @Test
    public void answerIsParsedAndKeptInTheCacheUnderTheRequestKey() throws Exception {
        zone.put("cdn.example.test", "10.1.2.3");
        HttpDnsService service = new HttpDnsService();
        assertTrue(service.init(context(), new ConfigOptions.Builder().setAppId("cache").build()));
        assertArrayEquals(new String[]{"10.1.2.3"}, lookupWhenReady(service, "cdn.example.test"));

        DnsRecord cached = service.getRecordManager().getEntry(HttpDnsUtils.buildCacheKey("cdn.example.test", RecordType.IPV4));
        assertNotNull(cached);
        assertEquals("cdn.example.test", cached.getHost());
        assertArrayEquals(new String[]{"10.1.2.3"}, cached.getIps());
        // the record is stamped with the time of the answer, so it is fresh for the configured cache time
        assertFalse(cached.isExpired(service.getConfigManager().getConfig()));
    }

    @Test
    public void failedLookupFallsBackToAnEmptyAnswer() throws Exception {
        HttpDnsService service = readyService("fail");
        asked.clear();

        // outside the server's zone: 404, then local DNS and guaranteed IPs; nothing usable comes back
        assertEquals(0, service.resolveIps("missing.example.test").length);
        assertTrue(asked.contains("missing.example.test"));
        // before init the facade answers with nothing, the signal for callers to connect directly
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("never-initialised", "ad.example.test").length);
    }

    @Test
    public void localDnsAnswerIsReturnedWhenTheServerHasNoRecord() throws Exception {
        HttpDnsService service = new HttpDnsService();
        assertTrue(service.init(context(), new ConfigOptions.Builder().setAppId("local").build()));
        // outside the server's zone: 404, then the local resolver's address, which is on no error-IP list
        assertArrayEquals(new String[]{"127.0.0.1"}, lookupWhenReady(service, "localhost"));
    }

    @Test
    public void okReplyWithoutDataGivesAnEmptyAnswer() throws Exception {
        HttpDnsService service = readyService("nodata");
        replies.put("gone.example.test", "{\"error\":\"unknown host\"}");

        assertEquals(0, service.resolveIps("gone.example.test").length);
        assertTrue(asked.contains("gone.example.test"));
    }

    @Test
    public void lookupReportStartsAtTheTimeOfTheLookup() throws Exception {
        zone.put("report.example.test", "10.4.5.6");
        HttpDnsService service = new HttpDnsService();
        assertTrue(service.init(context(), new ConfigOptions.Builder().setAppId("report").build()));
        final List<LookupReport> reports = new CopyOnWriteArrayList<>();
        // the built-in collector hands reports to an analytics SDK that is not here; this one keeps them
        Field collector = HttpDnsService.class.getDeclaredField("collector");
        collector.setAccessible(true);
        collector.set(service, new BaseCollector() {
            @Override
            public void dealEvent(LookupReport report) {
                reports.add(report);
            }

            @Override
            public void onEvent(String event) {
            }
        });
        long before = System.currentTimeMillis();
        lookupWhenReady(service, "report.example.test");

        assertFalse(reports.isEmpty());
        long startTime = reports.get(reports.size() - 1).getStartTime();
        assertTrue(startTime >= before && startTime <= System.currentTimeMillis());
    }

    @Test
    public void configReadWithoutForceKeepsItsDefaults() {
        com.vivo.httpdns.config.Config config = new com.vivo.httpdns.config.Config(context(), "plain");
        config.readAll();
        assertEquals(3600, config.getExpireTime());
        assertEquals(300, config.getCacheTime());
    }

    static class ShortPrefs extends PreferenceHelper {
        @PrefField("s")
        short s = 5;

        ShortPrefs() {
            super(RuntimeEnvironment.getApplication(), "short");
        }
    }

    @Test
    public void shortFieldIsReadAndStored() {
        ShortPrefs prefs = new ShortPrefs();
        prefs.readAll();
        prefs.s = 7;
        prefs.commit();
        ShortPrefs again = new ShortPrefs();
        again.readAll();
        assertEquals(7, again.s);
    }
}
