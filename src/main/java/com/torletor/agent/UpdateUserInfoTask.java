package com.torletor.agent;

import com.torletor.login.SocialLoginAdapter;

public class UpdateUserInfoTask implements Runnable {
    final int agentType;
    private final int retryTimes;

    /**
     * Creates a task that asks the matching social adapter to refresh user info.
     */
    public UpdateUserInfoTask(SocialManager manager, int agentType, int retryTimes) {
        this.agentType = agentType;
        this.retryTimes = retryTimes;
    }

    @Override
    /**
     * Requests an update for the selected social adapter.
     */
    public void run() {
        SocialLoginAdapter adapter = SocialManager.getInstance().getAgent(this.agentType);
        if (adapter == null) {
            return;
        }
        if (this.retryTimes == 0) {
            adapter.updateUserInfo(new UpdateUserInfoCallback(this));
        } else {
            adapter.updateUserInfo(new UpdateUserInfoRetryCallback(this), this.retryTimes);
        }
    }
}
