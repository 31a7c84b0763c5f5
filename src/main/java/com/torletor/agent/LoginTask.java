package com.torletor.agent;

import com.torletor.login.SocialLoginAdapter;

public class LoginTask implements Runnable {
    final int agentType;

    /**
     * Creates a task that asks the matching social adapter to login.
     */
    public LoginTask(SocialManager manager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    /**
     * Starts a simple social login for the selected adapter type.
     */
    public void run() {
        SocialLoginAdapter adapter = SocialManager.getInstance().getAgent(this.agentType);
        if (adapter != null) {
            adapter.login(new LoginCallback(this));
        }
    }
}
