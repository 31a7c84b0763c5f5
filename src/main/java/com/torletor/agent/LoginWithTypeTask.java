package com.torletor.agent;

import com.torletor.login.SocialLoginAdapter;

public class LoginWithTypeTask implements Runnable {
    final int agentType;
    private final int loginType;

    /**
     * Creates a task that asks the matching social adapter to login with a specific type.
     */
    public LoginWithTypeTask(SocialManager manager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    /**
     * Starts a typed login for the selected adapter.
     */
    public void run() {
        SocialLoginAdapter adapter = SocialManager.getInstance().getAgent(this.agentType);
        if (adapter != null) {
            adapter.login(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
