/*
 * Factory for SDK clients. createDegradeClient returns a new UnionSdkImpl. createClient first
 * initialises the StateDispatcher singleton with the context and activity table, then returns a
 * new GameSdkClient.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.sdkclient.GameSdkClient;
import com.vivo.unionsdk.sdkclient.UnionSdkImpl;

/** Creates the clients: the main one (through the service app) and the degrade one (web based). */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new UnionSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType) {
        // Runs on every createClient, so each new client re-runs the dispatcher's init with the
        // latest activity table.
        StateDispatcher.getInstance().init(context, activities);
        return new GameSdkClient();
    }
}
