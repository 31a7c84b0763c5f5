package ad.callback;

public class AdEvent {
    /** Drops the agent's timed-out ad of that report code; agents that hold ads override it. */
    public void report(int i) {
    }
}
