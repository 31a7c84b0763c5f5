package ad.callback;

public class AdEvent {
    public void report(int i) {
        throw null;
    }
}
