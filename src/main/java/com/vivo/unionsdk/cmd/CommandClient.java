/*
 * init must run before any command is received: it keeps the application context that every doExec
 * gets and registers the two pay callbacks. onInvokerChanged swaps the current session. Sending
 * and ability checks use that session only when it is a PluginBindClient, and received commands
 * run on the UI thread.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayOrderCallback;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.unionsdk.pluginbind.PluginBindClient;
import com.vivo.unionsdk.pluginbind.PluginClientBase;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Sends commands to the service app over the current session and routes the commands it sends back to the
 * registered {@link Callback}s by id. With no bound session a command is dropped (there is nothing to send to).
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static CommandClient instance;
    /**
     * One callback per command id; registering a second one with the same id replaces the first.
     */
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private PluginClientBase invoker;

    private CommandClient() {
    }

    public static synchronized CommandClient getInstance() {
        if (instance == null) {
            instance = new CommandClient();
        }
        return instance;
    }

    public void init(Context context) {
        // A null context throws here, before any callback is registered.
        this.context = context.getApplicationContext();
        register(new PayOrderCallback());
        register(new PayResultCallback());
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandId(), callback);
    }

    public void onInvokerChanged(PluginClientBase invoker) {
        this.invoker = invoker;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        if (invoker instanceof PluginBindClient) {
            PluginBindClient client = (PluginBindClient) invoker;
            ExecuteServiceAIDL service = client.getServiceProxy();
            // Without a service proxy, the command is handed to the client's own sendCommand
            // instead.
            if (service == null) {
                client.sendCommand(command);
                return;
            }
            try {
                // Sends the key, the JSON arguments, the caller's package and the plugin version.
                // An exception is logged, and the command is not retried.
                service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, client.getPluginVersion());
            } catch (Exception e) {
                LOG.e(TAG, "send failed: " + command, e);
            }
        } else {
            LOG.w(TAG, "no service session, dropped " + command);
        }
    }

    public boolean checkApkAbility(String ability) {
        if (invoker instanceof PluginBindClient) {
            ExecuteServiceAIDL service = ((PluginBindClient) invoker).getServiceProxy();
            if (service != null) {
                try {
                    return service.checkApkAbility(ability, null, null);
                } catch (Exception e) {
                    LOG.e(TAG, "ability check failed", e);
                }
            }
        }
        // False covers a non-bind session, a missing proxy and a failed call alike.
        return false;
    }

    public void onReceiveServerCommand(final int commandId, final String json, final boolean ok) {
        final Callback callback = callbacks.get(commandId);
        if (callback == null) {
            LOG.w(TAG, "no handler for command " + commandId);
            return;
        }
        // setParams and doExec run in one posted task, so on the UI thread another command cannot
        // replace the arguments between them.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.setParams(json);
                callback.doExec(context, ok);
            }
        });
    }
}
