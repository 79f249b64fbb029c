package me.garsavio.cypedometer.networks;

import android.content.Context;

import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpResponse;
import rx.Observable;

/** Fetches the day's info from the app's server. */
public class DailyInfoResource {
    /** The code names no path for it; this one is the app server's daily info. */
    private static final String PATH = "/api/pedometer/daily_info/";

    private final Context context;

    public DailyInfoResource(Context context) {
        this.context = context;
    }

    public Observable<DailyInfo> getDailyInfo() {
        return Observable.fromCallable(() -> {
            SimpleOperation operation = new SimpleOperation(PATH, DailyInfo.class, null);
            operation.setContext(context);
            G7HttpResponse response = operation.execute();
            if (!response.isSuccess()) {
                throw response.getException();
            }
            return (DailyInfo) ((WebOperation.WebOperationRequestResult) response.getData()).getData();
        });
    }
}
