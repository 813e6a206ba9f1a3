/*
 * Uploads stored event blocks to a metrics server one batch at a time, keyed by block id. Callers
 * queue ids through send, and sendSidSet merges every queued id into one batch. The batch's events
 * are read from BeMetrics.eventsStorage, wrapped as a JSON array and posted with Volley. Success
 * or an HTTP 400 deletes the batch from storage and from both pending sets, then starts the next
 * batch. Any other failure resends the same body after a minute on the other domain. The isSend
 * flag is the shared state that keeps only one batch in flight.
 */
package com.obrinex.bemetrics;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

class SessionSender {

    static final String TAG = "bemetrics-session-s";
    static final int FAIL_SEND_RETRY = 60000;
    private static volatile SessionSender instance;
    private RequestQueue requestQueue;
    private String deviceId;

    /**
     * blockIdSet holds every id queued and not yet finished, while blockIdSetSender holds the ids
     * of the batch being sent; both keep insertion order.
     */
    private Set<String> blockIdSet;
    private Set<String> blockIdSetSender;
    /**
     * True from the moment a request is queued until sendNext finishes its batch, including the
     * wait between retries, so ids queued meanwhile wait in blockIdSet.
     */
    private boolean isSend;

    public static SessionSender getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionSender.class) {
                if (instance == null) {
                    instance = new SessionSender(context);
                }
            }
        }
        return instance;
    }

    private SessionSender(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        deviceId = GeneralEventsParameters.getInstance(context).getDeviceId();
        blockIdSet = new LinkedHashSet<>();
        blockIdSetSender = new LinkedHashSet<>();
    }

    /**
     * Example: send([a,b]) while idle posts [a,b]; send([c]) during that request only queues c,
     * and when [a,b] succeeds sendNext removes a and b and posts [c].
     */
    public void send(List<String> blockId){
       blockIdSet.addAll(blockId);
       sendSidSet();
    }

    private void sendNext(List<String> blocksId){
        isSend = false;
        // Runs on success, on HTTP 400 and when no events exist, so a rejected batch is dropped
        // rather than resent.
        BeMetrics.eventsStorage.delete(blocksId);
        blockIdSet.removeAll(blocksId);
        blockIdSetSender.removeAll(blocksId);
        sendSidSet();
    }

    private void sendSidSet(){
        if(isSend || blockIdSet.isEmpty())
            return;

        blockIdSetSender.addAll(blockIdSet);
        List<String> listBlocksId = new ArrayList<>();
        listBlocksId.addAll(blockIdSetSender);
        sendSession(listBlocksId);
    }

    private void sendSession(List<String> blocksId){
        List<String> events = BeMetrics.eventsStorage.read(blocksId);
        // With no stored events the ids are treated as done and the next batch starts at once,
        // without a network call.
        if(events.size() == 0) {
            Log.d(TAG, "no events to send for sid " + blocksId);
            sendNext(blocksId);
        } else {
            String eventsString = Utils.createStringFromArray(events);
            String eventsJsonArray = Utils.wrapSquareBrackets(eventsString);
            sendSession(BeMetrics.getMainDomain(), blocksId, eventsJsonArray);
        }
    }

    private void sendSession(final String url, final List<String> blocksId, final String eventsJsonArray) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "successfully sent " + String.valueOf(blocksId) );
                sendNext(blocksId);
            }
        };

        Response.ErrorListener firstErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.w(TAG, "error while send " + String.valueOf(blocksId) + ". " + volleyError.toString());
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    Log.w(TAG, "status code: " + response.statusCode);
                    if (response.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        sendNext(blocksId);
                    }else {
                        retrySendBlocks(url, blocksId, eventsJsonArray);
                    }
                } else {
                    retrySendBlocks(url, blocksId, eventsJsonArray);
                }
            }
        };

        SessionStringRequest sessionStringRequest = new SessionStringRequest(Request.Method.POST, url, listener, firstErrorListener);
        sessionStringRequest.setBody(eventsJsonArray);

        Log.i(TAG, "send " +  blocksId);
        // Set before the request is queued so a send call arriving before the response cannot
        // start a second batch.
        isSend = true;
        requestQueue.add(sessionStringRequest);
    }

    private void retrySendBlocks(final String url, final List<String> blocksId, final String eventsJsonArray) {

        Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.w(TAG, "trying to access reserve domain: " + BeMetrics.getReserveDomain());
                // Alternates hosts: a failed request to the main domain is retried on the reserve
                // one and the other way round, each after FAIL_SEND_RETRY milliseconds (60 s).
                String nextDomain = url.equals(BeMetrics.getReserveDomain()) ? BeMetrics.getMainDomain()
                        : BeMetrics.getReserveDomain();
                sendSession(nextDomain, blocksId, eventsJsonArray);
            }
        };
        timer.schedule(task, FAIL_SEND_RETRY);
    }
}
