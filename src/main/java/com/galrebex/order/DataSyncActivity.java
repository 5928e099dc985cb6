/*
 * Runs a two-way, step-by-step synchronization between the local database and a SOAP web service,
 * with one status label per step. A Sync press first runs ValidationAsynTask. It checks the stored
 * sync id with the server and may wipe local data if the server asks. On success it starts
 * SyncAsynTask at step Maxpos. Steps 0 to 7 upload unpublished records and steps 8 to 18 download
 * reference data. Each finished step sets its flag in arrayCheckUpdate, and its onPostExecute
 * launches the next step, so steps run one after another. After the last step succeeds, the sync
 * date is saved and a new sync id is requested.
 */
package com.galrebex.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrebex.order.common.Cheque;
import com.galrebex.order.common.Customer;
import com.galrebex.order.common.NonRegister;
import com.galrebex.order.common.Order;
import com.galrebex.order.common.PayableTransfer;
import com.galrebex.order.common.ProductInOrder;
import com.galrebex.order.common.ProductInReturn;
import com.galrebex.order.common.ProjectInfo;
import com.galrebex.order.common.Receipt;
import com.galrebex.order.common.ReturnOfSale;
import com.galrebex.order.common.ServiceTools;
import com.galrebex.order.common.User;
import com.galrebex.order.service.DataService;
import com.galrebex.order.service.Parser;
import com.galrebex.order.service.ReadOfflinePicturesProducts;
import com.galrebex.order.storage.DbAdapter;
import com.persheh.libraries.dateutil.CivilDate;
import com.persheh.libraries.dateutil.DateConverter;
import com.persheh.libraries.dateutil.PersianDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The preference helpers, the preference store sh and the RES_, TAG_ and Cond constants used
 * throughout are not declared here; they are inherited through BaseActivity.
 */
public class DataSyncActivity extends BaseActivity {
    private ScrollView mScrollView;
    private TextView tvDate, tvDayOfDate;
    private TextView tvActivityList, tvReceiptList, tvOrderList,tvReturnOfSaleList, tvPayableList, tvProductList,tvDeliveryOrderList,
            tvSendDoneCheckList, tvConfig, tvPictureProduct, tvCustomerList, tvSendCustomerList,tvSendNonRegister,
            tvBill, tvInvoiceList, tvMoreInfo, tvPromotion, tvVisitorList,tvPriceLevel;
    private Button btnSync, btnCancel;
    private ProgressBar pbLoading;
    private Context mContext;
    private Activity mActivity;
    private DbAdapter db;
    private User user;
    /**
     * Holds the validation task started most recently. The Sync handler checks its status, and
     * both the GetSyncId run after the last step and the retry after a wipe replace it with a new
     * object.
     */
    private ValidationAsynTask ValidateAsync;
    /**
     * Holds the step task launched most recently. Cancel, the back and home handlers and the
     * isCancelled check at the end of doInBackground all act through this field, so it must point
     * at the running step; onPostExecute replaces it only when starting the next one.
     */
    private SyncAsynTask syncAsyn;
    /**
     * Copied from preferences in onCreate and put into the SOAP requests. These fields are static,
     * so every instance of this screen shares the values loaded last.
     */
    private static long UserID;
    private static String DatabaseID = "",
            GalrebexID = "0",
            DeviceID = "";

    /**
     * Holds one flag per sync step, indexed 0 to 18 like the switch cases. A flag becomes true
     * when its step succeeded or had nothing to send, and false when it failed. A step is launched
     * only when the flag before it is true, so a false flag halts the chain at that point.
     */
    private final boolean[] arrayCheckUpdate=new boolean[19];
    /**
     * The number of the step running now, or of the one run last; both doInBackground and
     * onPostExecute switch on this field. A failure leaves it unchanged, so the next Sync press
     * starts again at the failed step. It returns to 0 after step 18 succeeds or the local data is
     * cleared.
     */
    private int Maxpos=0;
    /**
     * Result codes handed from doInBackground to onPostExecute. Upload steps yield SUCCESS, FAILED
     * or NO_NEED, the last when nothing was waiting to be sent. Download steps yield SUCCESS,
     * FAILED or MSG_SERVER, the last when a reply carried a false result and a message to show.
     */
    private static final int SYNC_TYPE_SUCCESS = 1;
    private static final int SYNC_TYPE_FAILED = 2;
    private static final int SYNC_TYPE_NO_NEED = 3;
    private static final int SYNC_TYPE_MSG_SERVER = 4;

    /**
     * Namespace of every SOAP body; soapRequest also prefixes it to the method name to form the
     * SOAP action.
     */
    private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";

    /**
     * The two modes of ValidationAsynTask: Type_SyncValidation checks the sync id before a run,
     * and Type_GetSyncId fetches a new id after a complete run.
     */
    private static final String Type_GetSyncId = "GetSyncId";
    private static final String Type_SyncValidation = "SyncValid";

    /**
     * Download operation names, chosen by fixed index inside SyncAsynTask, for example index 4 for
     * products and index 6 for the paged transaction log. Index 0 holds an empty string and no
     * step requests it.
     */
    private static final String[] GET_OPERATION_NAME = {"", "GetCustomerGroups", "GetCustomers", "GetCategoris", "GetProduct", "GetCheckList", "GetTransaction",
            "GetDeliveryOrders", "GetDeliveryDetails", "GetInvoice", "GetOrders", "GetReceipts", "GetBank", "GetCustomerLocation", "GetAppSettings", "getVisitorList",
            "getTrackingConfiguration", "getReasonsForReturning", "getGoodCostDiscount", "getCostLevelList", "getMoreCustomerInfo",
            "getPromotions", "getDetailsOfPromotions", "getEntitiesOfPromotions"};

    /**
     * Upload operation names, indexed the same way. Steps 0 to 7 use the entries for invoices,
     * orders, returns, non-register orders, receipts, customer locations, transfer accounts and
     * the edited checklist, in that order.
     */
    private static final String[] SET_OPERATION_NAME = {"", "SetCustomerGroups", "SetCustomers", "SetCategoris", "SetProduct", "SetCheckList", "SetTransaction",
            "SetDeliveryOrders", "SetDeliveryDetails", "SetInvoice", "SetOrders", "SetReceipts", "SetBank", "SetCustomerLocation",
            "SetAppSettings", "setTransferAccount", "EditCheckList", "setReturnsOfSales","setNonRegisterOrder"};

    /**
     * Property names of the SOAP parameters, shared by all the request builders below.
     */
    private static final String PA_GALREBEX_ID = "GalrebexId",
            PA_USER_ID = "UserId",
            PA_DATABASE_ID = "DatabaseId",
            PA_APP_SIGN = "AppSign",
            PA_INPUT = "Input",
            PA_DATA = "Data",
            PA_LASTUPDATE = "LastUpdate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_data_sync);

        // The custom action-bar view acts as the button that opens DialogClearData, which deletes
        // all local data.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.item_actionbar_datasync);
        actionBar.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogClearData().show(getFragmentManager() , "");
            }
        });

        // init must run first, because it creates db and the two task placeholders that the lines
        // and click handlers below use.
        init();

        // The user row is loaded now because ShowDate reads its last sync time, and later code
        // updates and saves this same object.
        db.open();
        user = db.getUser();
        db.close();

        // The ids sent with every request come from preferences; the device id is read from the
        // device itself.
        UserID = getPrefUserMasterId();
        DatabaseID = getPrefDatabaseId();
        GalrebexID = getPrefGalrebexId();
        DeviceID = ServiceTools.getDeviceID(mContext);
        getPrefSyncId();
        // sh is the preference store that SetDate writes the sync time into at the end of a
        // complete run.
        sh = getSharedPreferences(SharedPreferencesGalrebex, MODE_PRIVATE);
        ShowDate();

        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // a press while a validation still runs would start a second chain beside the first
                if (ValidateAsync.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
                // When offline, the press only shows a toast. A new validation task is built on
                // each press because an AsyncTask instance can be executed only once.
                if (ServiceTools.isOnline(mContext)){
                    ValidateAsync=new ValidationAsynTask(Type_SyncValidation, false);
                    ValidateAsync.execute();
                }
                else {
                    Toast.makeText(mContext, getString(R.string.str_message_dont_connect), Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stops the running step and closes the screen. A cancelled step never reaches
                // onPostExecute, so its flag and the published marks of its rows stay as they
                // were.
                Cancel();
                finish();
            }
        });
    }

    /**
     * Binds the views and creates db and the task placeholders. All flags start false, so the
     * chain can only start at step 0 or at Maxpos.
     */
    private void init(){
        tvActivityList =findViewById(R.id.tvActivityList);
        tvOrderList =findViewById(R.id.tvOrderList);
        tvReceiptList =findViewById(R.id.tvReceiptList);
        tvPayableList =findViewById(R.id.tvPayableList);
        tvProductList =findViewById(R.id.tvProductList);
        tvSendDoneCheckList=findViewById(R.id.tvSendDoneCheckList);
        tvConfig=findViewById(R.id.tvConfig);
        tvPictureProduct=findViewById(R.id.tvPicturesProduct);
        tvCustomerList=findViewById(R.id.tvCustomerList);
        tvMoreInfo = findViewById(R.id.tvMoreInfo);
        tvPromotion = findViewById(R.id.tvPromotion);
        tvPriceLevel=findViewById(R.id.tvPriceLevel);
        tvBill = findViewById(R.id.tvBill);
        tvDeliveryOrderList =findViewById(R.id.tvDeliveryOrder);
        tvInvoiceList = findViewById(R.id.tvInvoiceList);
        tvReturnOfSaleList = findViewById(R.id.tvReturnOfSaleList);
        tvSendNonRegister=findViewById(R.id.tvSendNonRegister);
        tvSendCustomerList=findViewById(R.id.tvSendCustomerList);
        tvVisitorList=findViewById(R.id.tvVisitorٰList);
        mScrollView = findViewById(R.id.mScrollView);
        tvDate =findViewById(R.id.tvDate);
        tvDayOfDate =findViewById(R.id.tvDay);
        btnSync =findViewById(R.id.btnSync);
        btnCancel =findViewById(R.id.btnCancel);
        pbLoading =findViewById(R.id.pbLoading);

        db = new DbAdapter(mContext);
        // These placeholders are never executed here. Their status stays PENDING, so the first
        // Sync press passes the RUNNING check, and the back and home handlers can cancel syncAsyn
        // without a null check.
        syncAsyn = new SyncAsynTask();
        ValidateAsync = new ValidationAsynTask();

        for (int i = 0; i < arrayCheckUpdate.length;i++){
            arrayCheckUpdate[i] = false;
        }
    }


    /**
     * Asks for product pictures changed after lastupdate. Unlike the other builders, it sends the
     * time as ChangedAfter instead of LastUpdate, and carries no app sign, device id or sync id.
     */
    private String RequestGetPictures(long lastupdate){
        SoapObject soapReq = new SoapObject(WSDL_TARGET_NAMESPACE, "GetPictures");
        soapReq.addProperty("ChangedAfter",lastupdate);
        soapReq.addProperty(PA_USER_ID, UserID);
        soapReq.addProperty(PA_GALREBEX_ID, GalrebexID);
        soapReq.addProperty(PA_DATABASE_ID, DatabaseID);
        return soapRequest("GetPictures", soapReq);
    }

    /**
     * Builds the general request used by most steps. It carries the app sign, the Input field
     * (used for paging), the table's last-sync time, the device id, the three account ids, a Data
     * payload and the sync id. Callers pass empty strings for fields they do not need, and uploads
     * pass 0 as lastupdate.
     */
    private String Request(String input, long lastupdate, String methodName, String data, String sync) {
        SoapObject soapReq = new SoapObject(WSDL_TARGET_NAMESPACE, methodName);
        soapReq.addProperty(PA_APP_SIGN, ProjectInfo.APPSIGN);
        soapReq.addProperty(PA_INPUT, input);
        soapReq.addProperty(PA_LASTUPDATE, lastupdate);
        soapReq.addProperty("DeviceId", DeviceID);
        soapReq.addProperty(PA_USER_ID,UserID);
        soapReq.addProperty(PA_GALREBEX_ID, GalrebexID);
        soapReq.addProperty(PA_DATABASE_ID, DatabaseID);
        soapReq.addProperty(PA_DATA, data);
        soapReq.addProperty("SyncId", sync);
        return soapRequest(methodName, soapReq);
    }

    /**
     * Builds the request for uploading done checklist items, the only step that uses it. It has
     * the same fields as Request, minus the device id and sync id.
     */
    private String DoneCheckListRequest(String input, long lastupdate, String methodName, String data) {
        SoapObject soapReq = new SoapObject(WSDL_TARGET_NAMESPACE, methodName);
        soapReq.addProperty(PA_APP_SIGN, ProjectInfo.APPSIGN);
        soapReq.addProperty(PA_INPUT, input);
        soapReq.addProperty(PA_LASTUPDATE, lastupdate);
        soapReq.addProperty(PA_GALREBEX_ID, GalrebexID);
        soapReq.addProperty(PA_USER_ID, UserID);
        soapReq.addProperty(PA_DATA, data);
        soapReq.addProperty(PA_DATABASE_ID, DatabaseID);
        return soapRequest(methodName, soapReq);
    }

    /**
     * Builds the tracking-configuration request. The only caller passes 0 as lastupdate, so no
     * stored time limits it.
     */
    private String TrackingRequest(long lastupdate, String methodName, String data) {
        SoapObject soapReq = new SoapObject(WSDL_TARGET_NAMESPACE, methodName);
        soapReq.addProperty(PA_APP_SIGN , ProjectInfo.APPSIGN);
        soapReq.addProperty(PA_GALREBEX_ID,GalrebexID);
        soapReq.addProperty(PA_DATABASE_ID,DatabaseID);
        soapReq.addProperty(PA_USER_ID, UserID);
        soapReq.addProperty(PA_DATA, data);
        soapReq.addProperty(PA_LASTUPDATE, lastupdate);
        return soapRequest(methodName, soapReq);
    }


    /**
     * Builds the transfer-account upload with only the sign, the three ids and the data; it sends
     * no timestamp, input, device id or sync id.
     */
    private String PayableRequest(String methodName, String data) {
        SoapObject soapReq = new SoapObject(WSDL_TARGET_NAMESPACE, methodName);
        soapReq.addProperty(PA_APP_SIGN , ProjectInfo.APPSIGN);
        soapReq.addProperty(PA_GALREBEX_ID,GalrebexID);
        soapReq.addProperty(PA_DATABASE_ID,DatabaseID);
        soapReq.addProperty(PA_USER_ID, UserID);
        soapReq.addProperty(PA_DATA, data);
        return soapRequest(methodName, soapReq);
    }

    /**
     * Sends only the sign, the three ids and the data. The input, lastupdate and sync arguments
     * are not put into the request.
     */
    private String VisitorRequest(String input, long lastupdate, String methodName, String data, String sync) {
        SoapObject soapReq = new SoapObject(WSDL_TARGET_NAMESPACE, methodName);
        soapReq.addProperty(PA_APP_SIGN , ProjectInfo.APPSIGN);
        soapReq.addProperty(PA_GALREBEX_ID,GalrebexID);
        soapReq.addProperty(PA_DATABASE_ID,DatabaseID);
        soapReq.addProperty(PA_USER_ID, UserID);
        soapReq.addProperty(PA_DATA, data);
        return soapRequest(methodName, soapReq);
    }

    /**
     * Posts the request as a SOAP 1.1 envelope and returns the reply as text. Any exception is
     * caught, whether a timeout, no network, a SOAP fault or a missing response. In that case the
     * method returns RES_FALSE, so callers always get a string and never an exception. A raw reply
     * equal to RES_FALSE therefore marks a failed call.
     */
    private String soapRequest(String methodName, SoapObject soapReq){
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        // Sets ksoap2 to encode the envelope in the form that .NET web services expect.
        envelope.dotNet = true;

        envelope.setOutputSoapObject(soapReq);
        // A connection or read that stalls for a minute (60000 ms) fails the request.
        HttpTransportSE httpTransport = new HttpTransportSE(ProjectInfo.SOAP_ADDRESS, 60000);
        // Stays as the result if the call or reading the response throws.
        String res = RES_FALSE;
        try {
            httpTransport.call(WSDL_TARGET_NAMESPACE + methodName, envelope);
            res = envelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Blanks the label of every step, one for each of the 19 steps. It is called after the
     * clear-data dialog wipes the database.
     */
    private void resetTextViews() {
        tvActivityList.setText("");
        tvOrderList.setText("");
        tvReceiptList.setText("");
        tvPayableList.setText("");
        tvSendDoneCheckList.setText("");
        tvProductList.setText("");
        tvDeliveryOrderList.setText("");
        tvConfig.setText("");
        tvPictureProduct.setText("");
        tvCustomerList.setText("");
        tvMoreInfo.setText("");
        tvPriceLevel.setText("");
        tvBill.setText("");
        tvInvoiceList.setText("");
        tvReturnOfSaleList.setText("");
        tvSendNonRegister.setText("");
        tvSendCustomerList.setText("");
        tvVisitorList.setText("");
        tvPromotion.setText("");
    }

    /**
     * Builds a one-button message dialog but does not show it; callers show it themselves. Both
     * tasks use it for server and error messages.
     */
    private Dialog Dialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.str_title_message));
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton( getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    private void Clear(){
        Maxpos = 0;
        tvActivityList.setText("");
        tvBill.setText("");
        tvCustomerList.setText("");
        tvOrderList.setText("");
        tvProductList.setText("");
        tvReceiptList.setText("");
        tvDeliveryOrderList.setText("");
        tvInvoiceList.setText("");
        tvSendCustomerList.setText("");
        tvConfig.setText("");
    }

    /**
     * Cancels the current step task and restores the idle screen state. onPostExecute also calls
     * it after a failed step; by then that task has finished, so cancel has no effect and only the
     * button and progress bar change.
     */
    private void Cancel(){
        syncAsyn.cancel(true);
        btnSync.setEnabled(true);
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Shows the last sync time stored in the user row. It shows "0" if there has never been a
     * sync; otherwise it shows the Persian calendar date followed by the local clock time. Hour,
     * minute and second are not zero-padded, so 14:05:09 appears as 14:5:9.
     */
    private void ShowDate(){
        long synctime = user.getDateSync();

        java.util.Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(synctime);

        // The same millisecond value feeds both the Persian date conversion and the Calendar that
        // supplies the time of day.
        PersianDate pdate = DateConverter.civilToPersian(new CivilDate(synctime));
        tvDayOfDate.setText(getString(R.string.str_update));
        if(synctime == 0) tvDate.setText("0");
        else {
            tvDate.setText(pdate.getYear() +"/"+ pdate.getMonth() + "/" + pdate.getDayOfMonth() + " - " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)+ ":" + cal.get(Calendar.SECOND));
        }
    }


    /**
     * Records the current time as the sync time. It writes the time to preferences with commit,
     * which is synchronous, then reads it back into the user row and saves that row. It is called
     * only after the last step succeeds.
     */
    private void SetDate() {
        sh.edit().putLong(_Key_DateSyncInformation,new Date().getTime()).commit();
        db.open();
        user.setDateSync(getPrefDateSyncInformation());
        db.UpdateUser(user);
        db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes with RESULT_OK whether or not a sync finished, after cancelling any running
        // step.
        if (item.getItemId() == android.R.id.home) {
            syncAsyn.cancel(true);
            pbLoading.setVisibility(View.GONE);
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Home: it cancels the step and returns RESULT_OK. super is not called,
        // so the finish call here is what closes the screen.
        syncAsyn.cancel(true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Confirmation dialog that deletes all local data. It reads and changes fields of the hosting
     * DataSyncActivity through a cast, so it works only when shown from that activity.
     */
    public static class DialogClearData extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final DataSyncActivity activity = (DataSyncActivity) getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.str_title_delete));
            builder.setMessage(getString(R.string.str_message_delete_all_of_data));

            builder.setPositiveButton(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the wipe, the labels are blanked, the list scrolls to the top and
                    // Maxpos returns to 0, so the next Sync starts at the first step.
                    activity.db.open();
                    activity.db.DeleteAllData();
                    activity.db.close();

                    Toast toast = Toast.makeText(activity, R.string.clean_database_alarm, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 16);
                    toast.show();

                    activity.resetTextViews();
                    activity.mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    activity.Maxpos = 0;
                    // The new sync id is the current time in whole seconds; for example, 5432100
                    // ms gives "5432". It is saved both in preferences and in the user row.
                    activity.setPrefSyncId(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                    activity.db.open();
                    activity.user.setSyncId(activity.getPrefSyncId());
                    activity.db.UpdateUser(activity.user);
                    activity.db.close();
                    dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

            return builder.create();
        }
    }

    /**
     * Runs one of two server checks on a background thread, chosen by the type string. A
     * SyncValidation run sends the current sync id and, on success, starts the step chain. A
     * GetSyncId run stores a new sync id from the server. An empty type, as in the placeholder,
     * does nothing and returns false.
     */
    class ValidationAsynTask extends AsyncTask<String, String, Boolean> {
        /**
         * mMsg stays empty unless there is something to tell the user. onPostExecute reports a
         * failure and hides the progress bar only when mMsg is not empty.
         */
        String mValue = "null", mMsg = "", mType = "";
        Boolean status = false;
        /**
         * Written into the validation payload, so the server learns that the local data has just
         * been wiped at its request.
         */
        private boolean deletedData;

        ValidationAsynTask() {
        }

        ValidationAsynTask(String type, boolean isDelete) {
            mType = type;
            deletedData=isDelete;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the validation run shows the progress bar; the GetSyncId run is started from
            // step 18's handler, which hides the bar itself.
            if (mType.equals(Type_SyncValidation)) {
                pbLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            if (mType.equals(Type_SyncValidation)) {
                // The payload carries only the deleted-data flag; the sync id travels separately
                // in the SyncId field.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(TAG_DELETED_DATA,deletedData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent with empty input and lastupdate 0: this call checks the sync id and
                // requests no data.
                mValue = Request("", 0, "SyncValidation", jsonObject.toString(), getPrefSyncId());
                try {
                    JSONObject jObjReq = new JSONObject(mValue);
                    // Building the JSONObject or calling getString throws if the reply is not JSON
                    // or has no result field. The catch below turns either case into a
                    // connection-error message.
                    String Result = jObjReq.getString(TAG_RESULT);

                    if (Result.equals(RES_TRUE)) {
                        // The server can ask the client to delete its data before syncing. In that
                        // case checkDeletedData decides what happens, and status stays false, so
                        // this task does not start the chain.
                        boolean deletedData = jObjReq.optBoolean(TAG_DELETED_DATA);
                        if (!deletedData) {
                            status = true;
                        } else {
                            checkDeletedData(jObjReq);
                        }
                    } else {
                        mMsg = jObjReq.getString(TAG_MSG);
                        status = false;
                    }
                } catch (Exception e) {
                    mMsg = (getString(R.string.str_message_error_connect));
                    status = false;
                    Log.e("Galrebex_" + Type_SyncValidation, String.valueOf(e));
                }
            }else if(mType.equals(Type_GetSyncId)){
                // No sync id is sent when asking for a new one.
                mValue = Request("", 0, "GetSyncId", "", "");
                try {
                    JSONObject jObjReq = new JSONObject(mValue);
                    String Result = jObjReq.getString(TAG_RESULT);
                    if (Result.equals(RES_TRUE)) {
                        // The new id goes into preferences, where the next SyncValidation call
                        // reads it, and into the user row.
                        String responceSyncId = jObjReq.getString(TAG_DATA);
                        setPrefSyncId(responceSyncId);
                        db.open();
                        user.setSyncId(responceSyncId);
                        db.UpdateUser(user);
                        db.close();
                        status = true;
                    } else {
                        mMsg = jObjReq.getString(TAG_MSG);
                        status = false;
                    }
                } catch (Exception e) {
                    mMsg = (getString(R.string.str_message_error_connect));
                    status = false;
                    Log.e("Galrebex_getSyncId", String.valueOf(e));
                }
            }
            return status;
        }

        /**
         * This counts unsent orders, invoices and receipts. If any exist, the user is asked before
         * the server-requested wipe. Otherwise the data is wiped and validation is retried at once
         * with the deleted flag set, with no prompt.
         */
        private void checkDeletedData(final JSONObject jObjReq) {
            // Becomes false when unsent records exist, so the wipe waits for the user's answer in
            // the dialog.
            boolean clearData=true;

            if (db == null) {
                db = new DbAdapter(mContext);
            }
            db.open();
            int childCount = 0;
            childCount = childCount + db.getAllOrderNotPublish(getPrefUserId()).size();
            childCount = childCount + db.getAllInvoiceNotPublish(getPrefUserId()).size();
            childCount = childCount + db.getAllReceiptNotPublish(getPrefUserId()).size();
            db.close();

            if(childCount>0){
                clearData=false;

                // The builder is prepared here on the background thread, but creating and showing
                // the dialog is posted to the main thread through runOnUiThread.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.str_title_delete);
                builder.setMessage(jObjReq.optString(TAG_MSG));
                builder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // On yes, the code wipes the data, takes a time-based sync id and
                        // validates again with the deleted flag set, so the payload reports the
                        // wipe.
                        db.open();
                        db.DeleteAllData();
                        setPrefSyncId(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                        user.setSyncId(getPrefSyncId());
                        db.UpdateUser(user);
                        db.close();
                        // A new task object is needed because an AsyncTask runs only once. This
                        // click handler runs on the main thread, which execute requires.
                        ValidateAsync = new ValidationAsynTask(mType, true);
                        ValidateAsync.execute();
                    }
                });
                builder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No leaves the data untouched and starts nothing; the user can press Sync
                        // again later.
                        dialog.dismiss();
                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = builder.create();
                        showDialogIfpossible(alertDialog);
                    }
                });
                // Empty mMsg keeps onPostExecute from showing a second dialog over this one.
                mMsg = "";
                status = false;
            }

            if(clearData){
                // nothing unsent would be lost: wipe at once, as the server ordered, with a new
                // sync id as after a confirmed wipe
                db.open();
                db.DeleteAllData();
                setPrefSyncId(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
                user.setSyncId(getPrefSyncId());
                db.UpdateUser(user);
                db.close();
                // execute has to be called on the main thread, so the retry is posted there. The
                // new run sends the deleted flag as true.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ValidateAsync = new ValidationAsynTask(mType, true);
                        ValidateAsync.execute();
                        status = false;
                    }
                });
            }
        }

        /**
         * Runs on the main thread. A successful validation starts SyncAsynTask at Maxpos, which is
         * 0 on a fresh run or the failed step on a retry. It then disables Sync until Cancel or
         * the last step enables it again.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                if (mType.equals(Type_SyncValidation)) {
                    syncAsyn = new SyncAsynTask(Maxpos);
                    syncAsyn.execute();
                    btnSync.setEnabled(false);
                } else if (mType.equals(Type_GetSyncId)) {
                    pbLoading.setVisibility(View.GONE);
                }
            } else {
                // An empty message means there is nothing to report, for example when
                // checkDeletedData has shown its own dialog or restarted validation.
                if (!mMsg.equals("")) {
                    pbLoading.setVisibility(View.GONE);
                    showDialogIfpossible(Dialog(mMsg));
                }
            }
        }

        /**
         * Skips the dialog when the activity is finishing, because a dialog cannot be attached to
         * a window that is going away.
         */
        private void showDialogIfpossible(Dialog alertDialog) {
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Runs one sync step per instance. doInBackground picks the step from Maxpos, performs its
     * requests and any database inserts, and returns a SYNC_TYPE code. onPostExecute then updates
     * that step's label and flag, marks uploaded rows as published, and launches the next step's
     * task.
     */
    class SyncAsynTask extends AsyncTask<String,String,Integer> {
        int mValue = -1;
        /**
         * The server message for the step. Upload steps set it from the reply whatever the result;
         * download steps set it from one chosen reply when a result is false.
         */
        String mMsg = "";


        SyncAsynTask(){};

        SyncAsynTask(int value) {
            mValue=value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Default result: any path that sets nothing else counts as a failure.
            int status = SYNC_TYPE_FAILED;

            // The cases are listed out of order, but steps run in numeric order 0 to 18, as chosen
            // by the scan in onPostExecute: 0 to 7 upload and 8 to 18 download.
            switch (Maxpos) {
//                BaseInfo
                case 8:
                    db.open();
                    // Each table's own last-sync time is sent in the LastUpdate field of its
                    // request.
                    long sc_customerGroups = db.getLastSync("CustomersGroups", CondWithUserId);
                    long sc_bank = db.getLastSync("Banks", CondDontUserId);
                    long sc_customer = db.getLastSync("Customers", CondWithUserId);
                    String rGroups = Request("", sc_customerGroups, GET_OPERATION_NAME[1], "","");
                    String rCustos = Request("", sc_customer, GET_OPERATION_NAME[2], "", "");
                    String rBanks = Request("", sc_bank, GET_OPERATION_NAME[12], "", "");
                    try {
                        JSONObject json_object_Groups = new JSONObject(rGroups);
                        String result_Groups = json_object_Groups.getString(TAG_RESULT);
                        JSONObject json_object_Custos = new JSONObject(rCustos);
                        String result_Custos = json_object_Custos.getString(TAG_RESULT);
                        JSONObject json_object_Banks = new JSONObject(rBanks);
                        String result_Banks = json_object_Banks.getString(TAG_RESULT);

                        // Nothing is inserted unless all three replies succeed. Example: groups
                        // and banks return true but customers returns false; the step gives
                        // MSG_SERVER, with the message read from the groups reply. If that reply
                        // has no message field, getString throws and the step becomes FAILED.
                        if (result_Groups.equals(RES_TRUE)&&result_Custos.equals(RES_TRUE)&&result_Banks.equals(RES_TRUE)) {
                            DataService.InsertCustomerGroup(db, json_object_Groups.getJSONArray(TAG_DATA).toString());
                            DataService.InsertCustomer(db, json_object_Custos.getJSONArray(TAG_DATA).toString());
                            DataService.InsertBank(db, json_object_Banks.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_Groups.equals(RES_FALSE)||result_Custos.equals(RES_FALSE)||result_Banks.equals(RES_FALSE)) {
                            mMsg = json_object_Groups.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else if ((!rGroups.equals(RES_FALSE)&&!rCustos.equals(RES_FALSE))
                                ||(!rBanks.equals(RES_FALSE))) {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("Customer-CoustomerGroup", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;

                    //Visitor
                case 9:
                    db.open();
                    // No last-sync time is read or sent for visitors.
                    String rVisitor = VisitorRequest("", 0, GET_OPERATION_NAME[15], "", "");
                    try {
                        JSONObject json_object_visitor = new JSONObject(rVisitor);
                        String result_visitor = json_object_visitor.getString(TAG_RESULT);
                        // This step never returns MSG_SERVER: a false result leaves the default
                        // FAILED, so no server message reaches the user.
                        if (result_visitor.equals(RES_TRUE)) {
                            DataService.InsertVisitor(db, json_object_visitor.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (rVisitor.equals(RES_FALSE))
                            status = SYNC_TYPE_FAILED;
                    }catch (Exception e) {
                        Log.e("Customer-CoustomerGroup", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;
//                Products
                case 10:
                    //Category
                    db.open();
                    long sc_category = db.getLastSync("Categories", CondDontUserId);
                    long sc_products = db.getLastSync("Products", CondWithUserId);
                    String rCategory = Request("", sc_category, GET_OPERATION_NAME[3], "","");
                    String rProducts = Request("", sc_products, GET_OPERATION_NAME[4], "", "");
                    try {

                        JSONObject json_object_Category = new JSONObject(rCategory);
                        String result_Category = json_object_Category.getString(TAG_RESULT);
                        JSONObject json_object_Products = new JSONObject(rProducts);
                        String result_Products = json_object_Products.getString(TAG_RESULT);

                        // Categories are written before products, and only when both replies
                        // succeed. A false result in either one gives MSG_SERVER with the message
                        // from the category reply.
                        if (result_Category.equals(RES_TRUE)&&result_Products.equals(RES_TRUE)) {
                            DataService.InsertCategory(db, json_object_Category.getJSONArray(TAG_DATA).toString());
                            DataService.InsertProduct(db, json_object_Products.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_Category.equals(RES_FALSE)||result_Products.equals(RES_FALSE)) {
                            mMsg = json_object_Category.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else if ((!rCategory.equals(RES_FALSE))
                                ||(!rProducts.equals(RES_FALSE))) {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("GalrebexOrder_get Product", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;
//                Configs
                case 17:
                    //GetConfig
                    setPrefAdminControl(0);
                    // The admin and tracking controls are both reset to 0 before any request, so a
                    // failed fetch leaves them at 0.
                    setPrefTrackingControl(0);

                    db.open();
                    long sc_config = db.getLastSync("Configs", CondWithUserId);
                    String rConfig = null;

                    rConfig = Request("", sc_config, GET_OPERATION_NAME[14], "", "");

                    // Tracking settings always use lastupdate 0, and ChangeTrackingConfig stores
                    // them without a database handle.
                    String rTrackingConfig = TrackingRequest(0, GET_OPERATION_NAME[16], "");
                    try {
                        JSONObject json_object = new JSONObject(rConfig);
                        String result = json_object.getString(TAG_RESULT);
                        JSONObject json_trackingConfig = new JSONObject(rTrackingConfig);
                        String result_tracking = json_trackingConfig.getString(TAG_RESULT);

                        if (result.equals(RES_TRUE)&&result_tracking.equals(RES_TRUE)) {
                            DataService.InsertConfig(db, json_object.getJSONArray(TAG_DATA).toString());
                            DataService.ChangeTrackingConfig(json_trackingConfig.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result.equals(RES_FALSE)&&result_tracking.equals(RES_FALSE)) {
                            // Unlike the other two-request steps, this one shows a server message
                            // only when both results are false; one false and one true gives
                            // FAILED.
                            mMsg = json_object.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("GalrebexOrder_get Config", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;
//                DeliveryOrder
                case 16:
                    db.open();
                    long sc_deliveryOrder = db.getLastSync("DeliveryOrders", CondWithUserId);
                    long sc_deliverydetail = db.getLastSync("ProductsInDeliveryOrder", CondDelivery);

                    String rDeliveryOrder = Request("", sc_deliveryOrder, GET_OPERATION_NAME[7], "","");
                    String rDeliveryOrderDetail = Request("", sc_deliverydetail, GET_OPERATION_NAME[8], "","");
                    try {

                        JSONObject json_object_deliveryOrder = new JSONObject(rDeliveryOrder);
                        String result_deliveryOrder = json_object_deliveryOrder.getString(TAG_RESULT);
                        JSONObject json_object_deliveryOrderDetail = new JSONObject(rDeliveryOrderDetail);
                        String result_DeliveryOrderDetail = json_object_deliveryOrderDetail.getString(TAG_RESULT);
                        // Delivery orders are inserted before their product rows, and only if both
                        // replies succeed.
                        if (result_deliveryOrder.equals(RES_TRUE)&&result_DeliveryOrderDetail.equals(RES_TRUE)) {
                            DataService.InsertDeliveryOrder(db, json_object_deliveryOrder.getJSONArray(TAG_DATA).toString());
                            DataService.InsertProductsInDeliveryOrder(db, json_object_deliveryOrderDetail.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_deliveryOrder.equals(RES_FALSE)||result_DeliveryOrderDetail.equals(RES_FALSE) ) {
                            mMsg = json_object_deliveryOrder.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else if ((!rDeliveryOrder.equals(RES_FALSE))
                                ||(!rDeliveryOrderDetail.equals(RES_FALSE))) {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("get DeliveryOrder", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;

                case 0:
                    String rSendInvoice = "",
                            str_sendInvoice = Parser.SendInvoiceWithProductInInvoice(mContext);
                    // The parser returns the string "null" when there is nothing to send; the step
                    // then returns NO_NEED without making any request.
                    if (!str_sendInvoice.equals("null")) {
                        // Uploads send lastupdate 0 and put the serialized rows in the Data field.
                        rSendInvoice = Request("", 0, SET_OPERATION_NAME[9], str_sendInvoice,"");
                        try {
                            JSONObject json_object = new JSONObject(rSendInvoice);
                            String result = json_object.getString(TAG_RESULT);
                            // The reply must carry a message field: getString throws without one,
                            // and the step then becomes FAILED even when the result was true.
                            mMsg = json_object.getString(TAG_MSG);
                            if (result.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                // Upload failures return FAILED rather than MSG_SERVER, and
                                // onPostExecute shows mMsg in a dialog for them.
                                status = SYNC_TYPE_FAILED;
                            }
                        } catch (Exception e) {
                            Log.e("GalrebexOrder_send Invoice", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;

                case 1:
                    String rSendOrder = "",
                            str_sendOrder = Parser.SendOrderWithProductInOrder(mContext);
                    // Same pattern as the invoice step: nothing pending gives NO_NEED; otherwise
                    // the reply's result decides between SUCCESS and FAILED.
                    if (!str_sendOrder.equals("null")) {
                        rSendOrder = Request("", 0, SET_OPERATION_NAME[10], str_sendOrder,"");
                        try {
                            JSONObject json_object = new JSONObject(rSendOrder);
                            String result = json_object.getString(TAG_RESULT);
                            mMsg = json_object.getString(TAG_MSG);
                            if (result.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }
                        } catch (Exception e) {
                            Log.e("GalrebexOrder_send Order", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;

                case 2:
                    String rSendReturnOfSale = "",
                            str_sendReturnOfSale = Parser.SendReturnsWithProductInReturn(mContext);
                    // Returns of sale follow the same pattern, using the setReturnsOfSales
                    // operation.
                    if (!str_sendReturnOfSale.equals("null")) {
                        rSendReturnOfSale = Request("", 0, SET_OPERATION_NAME[17], str_sendReturnOfSale,"");
                        try {
                            JSONObject json_object = new JSONObject(rSendReturnOfSale);
                            String result = json_object.getString(TAG_RESULT);
                            mMsg = json_object.getString(TAG_MSG);
                            if (result.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }
                        } catch (Exception e) {
                            Log.e("GalrebexOrder_send Invoice", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;

                case 3:
                    String rSendNonRegister = "",
                            str_sendNonRegister = Parser.SendNonRegister(mContext);
                    // Non-register orders follow the same pattern, using the last upload operation
                    // name.
                    if (!str_sendNonRegister.equals("null")) {
                        rSendNonRegister = Request("", 0, SET_OPERATION_NAME[18], str_sendNonRegister,"");
                        try {
                            JSONObject json_object = new JSONObject(rSendNonRegister);
                            String result = json_object.getString(TAG_RESULT);
                            mMsg = json_object.getString(TAG_MSG);
                            if (result.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }
                        } catch (Exception e) {
                            Log.e("GalrebexOrder_send Invoice", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;
                case 4:
                    String rSendReceipt = "",
                            str_sendReceipt = Parser.SendReceiptsWithCheques(mContext);
                    // Receipts are serialized together with their cheques and sent in one request.
                    if (!str_sendReceipt.equals("null")) {
                        rSendReceipt = Request("", 0, SET_OPERATION_NAME[11], str_sendReceipt,"");
                        try {
                            JSONObject json_object = new JSONObject(rSendReceipt);
                            String result = json_object.getString(TAG_RESULT);
                            mMsg = json_object.getString(TAG_MSG);
                            if (result.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }

                        } catch (Exception e) {
                            Log.e("GalrebexOrder_send Reciept", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;

                case 5:
                    String rSendCustomer = "",
                            str_sendCustomer = Parser.SendCustomerLocation(mContext);
                    // Sends the customers that the parser collects for a location update.
                    if (!str_sendCustomer.equals("null")) {
                        rSendCustomer = Request("", 0, SET_OPERATION_NAME[13], str_sendCustomer,"");
                        try {
                            JSONObject json_object = new JSONObject(rSendCustomer);
                            String result = json_object.getString(TAG_RESULT);
                            mMsg = json_object.getString(TAG_MSG);
                            if (result.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }

                        } catch (Exception e) {
                            Log.e("send Customer", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;
                case 6:
                    String rSendPayable = "",
                            str_sendPayable = Parser.SendPayableTransfer(mContext);

                    // Transfer accounts go through PayableRequest, which sends no input,
                    // timestamp, device id or sync id.
                    if (!str_sendPayable.equals("null")) {
                        rSendPayable= PayableRequest( SET_OPERATION_NAME[15], str_sendPayable);
                        try {
                            JSONObject json_object_payable = new JSONObject(rSendPayable);
                            String result_payable = json_object_payable.getString(TAG_RESULT);
                            mMsg = json_object_payable.getString(TAG_MSG);
                            if (result_payable.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }

                        } catch (Exception e) {
                            Log.e("send Customer", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;
                case 7:
                    String rSendDoneCheckList = "",
                            str_sendDoneCheckList = Parser.SendDoneCheckList(mContext);

                    // Done checklist items go through DoneCheckListRequest; marking them published
                    // afterwards takes a single database call in onPostExecute.
                    if (!str_sendDoneCheckList.equals("null")) {
                        rSendDoneCheckList= DoneCheckListRequest("", 0, SET_OPERATION_NAME[16], str_sendDoneCheckList);
                        try {
                            JSONObject json_object_doneCheckListIds = new JSONObject(rSendDoneCheckList);
                            String result_doneCheckListIds = json_object_doneCheckListIds.getString(TAG_RESULT);
                            mMsg = json_object_doneCheckListIds.getString(TAG_MSG);
                            if (result_doneCheckListIds.equals(RES_TRUE)) {
                                status = SYNC_TYPE_SUCCESS;
                            } else {
                                status = SYNC_TYPE_FAILED;
                            }

                        } catch (Exception e) {
                            Log.e("_send Customer", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } else {
                        status = SYNC_TYPE_NO_NEED;
                    }
                    break;
//                Picture
                case 18:
                    db.open();
                    // Pictures have their own last-update lookup instead of getLastSync.
                    long sc_picturesProduct = db.getLastUpdatePicturesProduct();
                    String rPicturesProduct = RequestGetPictures(sc_picturesProduct);
                    try {
                        JSONObject json_object_picturesProduct = new JSONObject(rPicturesProduct);
                        String result_picturesProduct = json_object_picturesProduct.getString(TAG_RESULT);
                        if (result_picturesProduct.equals(RES_TRUE)) {
                            // The account ids and the user id are passed along with the picture
                            // data for storage.
                            DataService.InsertPicturesProduct(db, json_object_picturesProduct.getJSONArray(TAG_DATA).toString(), DatabaseID, GalrebexID, getPrefUserId());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_picturesProduct.equals(RES_FALSE)) {
                            mMsg = json_object_picturesProduct.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;

                        } else {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("GalrebexOrder_get Pictures", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;
//                PriceLevel
                case 15:
                    db.open();
                    // Both price-level tables are emptied before their last-sync times are read.
                    // If this fetch fails, they stay empty until a later run succeeds.
                    db.DeleteAllPriceLevelName();
                    db.DeleteAllProductPriceLevels();
                    long sc_pricelevelnames = db.getLastSync("PriceLevelNames", CondWithUserId);

                    long sc_prodpricelevels = db.getLastSync("ProductPriceLevels", CondWithUserId);
                    // rProductPriceLevels carries the ProductPriceLevels timestamp and asks for
                    // good-cost discounts. rPriceLevelNames carries the PriceLevelNames timestamp
                    // and asks for the cost-level list.
                    String rProductPriceLevels = Request("", sc_prodpricelevels, GET_OPERATION_NAME[18], "", "");
                    String rPriceLevelNames = Request("", sc_pricelevelnames, GET_OPERATION_NAME[19],"", "");
                    try {

                        JSONObject json_object_priceLevelNames = new JSONObject(rPriceLevelNames);
                        String result_priceLevelNames = json_object_priceLevelNames.getString(TAG_RESULT);
                        JSONObject json_object_produPriceLevels = new JSONObject(rProductPriceLevels);
                        String result_productPriceLevels = json_object_produPriceLevels.getString(TAG_RESULT);

                        // Discounts and level names are inserted only if both replies succeed. A
                        // false result in either one gives MSG_SERVER with the message from the
                        // level-names reply.
                        if (result_priceLevelNames.equals(RES_TRUE)&&result_productPriceLevels.equals(RES_TRUE)) {
                            DataService.InsertGoodCostDiscount(db, json_object_produPriceLevels.getJSONArray(TAG_DATA).toString());
                            DataService.InsertCostLevelList(db, json_object_priceLevelNames.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_priceLevelNames.equals(RES_FALSE)||result_productPriceLevels.equals(RES_FALSE)) {
                            mMsg = json_object_priceLevelNames.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else if ((!result_priceLevelNames.equals(RES_FALSE))
                                ||(!result_productPriceLevels.equals(RES_FALSE))) {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("GalrebexOrder_get Product", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;
//                Activity List
                case 11:
                    db.open();
                    long sc_checkList = db.getLastSync("CheckList", CondWithUserId);
                    String rCheckList = Request("", sc_checkList, GET_OPERATION_NAME[5], "", "");
                    try {
                        JSONObject json_object_checkList = new JSONObject(rCheckList);
                        String result_chechList = json_object_checkList.getString(TAG_RESULT);
                        // There are three outcomes: a true result inserts the checklist, a false
                        // result returns the server message, and anything else fails.
                        if (result_chechList.equals(RES_TRUE)) {
                            DataService.InsertCheckList(db, json_object_checkList.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_chechList.equals(RES_FALSE)) {
                            mMsg = json_object_checkList.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else {
                            status = SYNC_TYPE_FAILED;
                        }
                    }catch (Exception e) {
                        Log.e("get ActivityList", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;
//                Transaction
                case 12:
                    db.open();
                    String strHasnext;
                    long sc_trans;
                    ArrayList tran_array = new ArrayList<>();
                    // rTransaction starts as RES_FALSE and strHasnext is reset to it, so a first-page
                    // failure exits the do/while after one request.
                    String rTransaction = RES_FALSE;
                    strHasnext = RES_FALSE;
                    // The page number is advanced only after a successful page, so a
                    // failed page is never skipped.
                    int page = 0;
                    // Every page is requested with this same last-sync time; only the page number
                    // in Input changes.
                    sc_trans = db.getLastSync("TransactionsLog", CondTran);
                    // fetch page after page while the server reports more data
                    do {
                        // Parser.SetPage builds the Input field that holds the page number.
                        String strInput = Parser.SetPage(page);
                        rTransaction = Request(strInput, sc_trans, GET_OPERATION_NAME[6], "", "");

                        try {
                            JSONObject json_object = new JSONObject(rTransaction);
                            String result = json_object.getString(TAG_RESULT);

                            if (result.equals(RES_TRUE)) {
                                JSONObject json_object_Result = json_object.getJSONObject(TAG_DATA);
                                // A next flag equal to RES_TRUE asks for another page.
                                strHasnext = json_object_Result.getString(TAG_NEXT);
                                ArrayList mArray = Parser.getTransactionsLog(json_object_Result.getJSONArray(TAG_ARRAY).toString());
                                for (int i = 0; i < mArray.size(); i++) {
                                    tran_array.add(mArray.get(i));
                                }
                                page++;
                                status = SYNC_TYPE_SUCCESS;
                            } else if (result.equals(RES_FALSE)) {
                                mMsg = json_object.getString(TAG_MSG);
                                status = SYNC_TYPE_MSG_SERVER;
                            }
                        } catch (Exception e) {
                                Log.e("get Transaction", String.valueOf(e));
                            status = SYNC_TYPE_FAILED;
                        }
                    } while (status == SYNC_TYPE_SUCCESS && strHasnext.equals(RES_TRUE));

                    // Rows from all pages are held in memory and inserted only if the final status
                    // is SUCCESS. Example: pages 0 and 1 succeed and page 2 returns a false
                    // result. The status becomes MSG_SERVER, the loop ends, and none of the rows
                    // from pages 0 and 1 are written.
                    if (status == SYNC_TYPE_SUCCESS) {
                        DataService.InsertTransactionsLog(db, tran_array);
                    }
                    db.close();
                    break;
//                Promotions
                case 13:
                    db.open();
                    // All three promotion tables are cleared before the fetch, so the downloaded
                    // promotions replace the old ones instead of being merged with them. A failed
                    // fetch leaves the tables empty.
                    db.DeleteAllPromotion();
                    db.DeleteAllPromotionDetail();
                    db.DeleteAllEntitiesOfPromotion();
                    long sc_promotion = db.getLastSync("Promotion", CondWithUserId);
                    long sc_promotionDetail = db.getLastSync("PromotionDetail", CondWithUserId);
                    long sc_entitiesOfPromotions = db.getLastSync("EntitiesOfPromotions", CondWithUserId);

                    String rPromotion = Request("", sc_promotion, GET_OPERATION_NAME[21], "", "");
                    String rPromotionDetails = Request("", sc_promotionDetail, GET_OPERATION_NAME[22], "", "");
                    String rEntitiesOfPromotion = Request("", sc_entitiesOfPromotions, GET_OPERATION_NAME[23], "", "");

                    try {
                        JSONObject jsonObjectPromotion = new JSONObject(rPromotion);
                        String resultPromotion = jsonObjectPromotion.getString(TAG_RESULT);
                        JSONObject jsonObjectPromotionDetails = new JSONObject(rPromotionDetails);
                        String result_promotionDetails = jsonObjectPromotionDetails.getString(TAG_RESULT);
                        JSONObject jsonObjectEntitisOfPromotion = new JSONObject(rEntitiesOfPromotion);
                        String resultEntitieOfPromotion = jsonObjectEntitisOfPromotion.getString(TAG_RESULT);

                        // All three replies must succeed before anything is written; the message
                        // for a false result is read from the promotions reply.
                        if (resultPromotion.equals(RES_TRUE) && result_promotionDetails.equals(RES_TRUE) && resultEntitieOfPromotion.equals(RES_TRUE) ) {
                            DataService.InsertPromotion(db, jsonObjectPromotion.getJSONArray(TAG_DATA).toString());
                            DataService.InsertPromotionDetails(db, jsonObjectPromotionDetails.getJSONArray(TAG_DATA).toString());
                            DataService.InsertEntitiesOfPromotions(db, jsonObjectEntitisOfPromotion.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (resultPromotion.equals(RES_FALSE) || result_promotionDetails.equals(RES_FALSE) || resultEntitieOfPromotion.equals(RES_FALSE)) {
                            mMsg = jsonObjectPromotion.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else if ((!rPromotion.equals(RES_FALSE)) && (!rPromotionDetails.equals(RES_FALSE))) {
                            status = SYNC_TYPE_FAILED;
                        }
                    } catch (Exception e) {
                        Log.e("Customer-CoustomerGroup", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;

//                MOreCustomerInfo
                case 14:
                    db.open();
                    long sc_reason = db.getLastSync("Reasons", CondWithUserId);
                    long sc_moreCustomerInfo = db.getLastSync("MoreCustomerInfo", CondWithUserId);

                    String rReason = Request("", sc_reason, GET_OPERATION_NAME[17], "","");
                    // Data carries a fixed one-element array with CustomerId "0" for the more-info
                    // request.
                    String customerId = "[{CustomerId:\"0\"}]";
                    String rMoreCustomerInfo = Request("", sc_moreCustomerInfo, GET_OPERATION_NAME[20], customerId, "");
                    try {
                        JSONObject json_object_reason = new JSONObject(rReason);
                        String result_reason = json_object_reason.getString(TAG_RESULT);

                        JSONObject json_object_moreCustomerInfo = new JSONObject(rMoreCustomerInfo);
                        String result_moreCustomerInfo = json_object_moreCustomerInfo.getString(TAG_RESULT);

                        // Reasons are inserted before the more-info rows, and only when both
                        // replies succeed.
                        if (result_reason.equals(RES_TRUE) && result_moreCustomerInfo.equals(RES_TRUE)) {
                            DataService.InsertReason(db, json_object_reason.getJSONArray(TAG_DATA).toString());
                            DataService.InsertMoreCustomerInfo(db, json_object_moreCustomerInfo.getJSONArray(TAG_DATA).toString());
                            status = SYNC_TYPE_SUCCESS;
                        } else if (result_reason.equals(RES_FALSE) || result_moreCustomerInfo.equals(RES_FALSE)) {
                            mMsg = json_object_reason.getString(TAG_MSG);
                            status = SYNC_TYPE_MSG_SERVER;
                        } else if ((!rReason.equals(RES_FALSE)) && (!rMoreCustomerInfo.equals(RES_FALSE))) {
                            status = SYNC_TYPE_FAILED;
                        }
                    } catch (Exception e) {
                        Log.e("Customer-CoustomerGroup", String.valueOf(e));
                        status = SYNC_TYPE_FAILED;
                    }
                    db.close();
                    break;

            }
            // A cancelled task reports failure. AsyncTask then calls onCancelled instead of
            // onPostExecute, so the chain stops without any label change. syncAsyn still points at
            // this task here, because onPostExecute replaces it only after this task ends.
            return syncAsyn.isCancelled()?SYNC_TYPE_FAILED:status;
        }

        /**
         * Runs on the main thread with the step's result. Each case sets its label and flag.
         * Upload cases also mark the sent rows as published, and failures call Cancel to restore
         * the idle UI. The loop at the end then picks the next step to run.
         */
        @Override
        protected void onPostExecute(Integer result) {
            switch (Maxpos) {
//                GetActivityList
                case 11:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvActivityList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[11] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        // For download steps, a plain failure shows only the error label; the
                        // server-message branch below also shows mMsg in a dialog.
                        tvActivityList.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[11] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvActivityList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[11] = false;
                        Cancel();
                    }
                    break;


//                send Order
                case 1:
                    // The server accepted the orders, so every unpublished order and each of its
                    // product lines is marked published. Parser.SendOrderWithProductInOrder no
                    // longer picks them up on the next run.
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvOrderList.setText(getString(R.string.str_message_ok));
                        //Update
                        db.open();
                        List<Order> orderList = db.getAllOrderNotPublish(getPrefUserId());
                        for (Order order : orderList) {
                            order.setPublish(ProjectInfo.PUBLISH);
                            db.UpdateOrder(order);
                            List<ProductInOrder> productInOrderList = db.getAllProductInOrder(order.getId());
                            for (ProductInOrder line : productInOrderList) {
                                line.setPublish(ProjectInfo.PUBLISH);
                                db.UpdateProductInOrder(line);
                            }
                        }
                        db.close();
                        arrayCheckUpdate[1] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        // Upload failures always show mMsg, which holds the server's text when the
                        // reply could be read.
                        tvOrderList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[1] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        // NO_NEED counts as done, so the scan below moves on to the next step.
                        tvOrderList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[1] = true;
                    }
                    break;

                // Visitor step: the rows were already written in doInBackground, so only the label
                // and flag change here.
                case 9:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvVisitorList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[9] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvVisitorList.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[9] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvVisitorList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[9] = false;
                        Cancel();
                    }
                    break;

                //                 send Invoice
                case 0:
                    // Invoices are stored as Order rows, so they and their lines are published
                    // with UpdateOrder and UpdateProductInOrder, just as orders are.
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvInvoiceList.setText(getString(R.string.str_message_ok));
                        //Update
                        db.open();
                        List<Order> invoiceList = db.getAllInvoiceNotPublish(getPrefUserId());
                        for (Order invoice : invoiceList) {
                            invoice.setPublish(ProjectInfo.PUBLISH);
                            db.UpdateOrder(invoice);
                            List<ProductInOrder> productInOrderList = db.getAllProductInOrder(invoice.getId());
                            for (ProductInOrder line : productInOrderList) {
                                line.setPublish(ProjectInfo.PUBLISH);
                                db.UpdateProductInOrder(line);
                            }

                        }
                        db.close();
                        arrayCheckUpdate[0] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvInvoiceList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[0] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvInvoiceList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[0] = true;
                    }
                    break;

                case 2:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvReturnOfSaleList.setText(getString(R.string.str_message_ok));
                        //Update
                        db.open();
                        // Each return is marked published together with its product lines.
                        List<ReturnOfSale> returnOfSaleList = db.getAllReturnOfSaleNotPublish(getPrefUserId());
                        for (ReturnOfSale returnOfSale : returnOfSaleList) {
                            returnOfSale.setPublish(ProjectInfo.PUBLISH);
                            db.UpdateReturnOfSale(returnOfSale);
                            List<ProductInReturn> productInReturnList = db.getAllProductInReturn(returnOfSale.getId());
                            for (ProductInReturn productInReturn : productInReturnList) {
                                productInReturn.setPublish(ProjectInfo.PUBLISH);
                                db.UpdateProductInReturn(productInReturn);
                            }
                        }
                        db.close();
                        arrayCheckUpdate[2] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvReturnOfSaleList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[2] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvReturnOfSaleList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[2] = true;
                    }
                    break;

                case 3:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvSendNonRegister.setText(getString(R.string.str_message_ok));
                        //Update
                        db.open();
                        // Non-register rows have no child lines, so only the rows themselves are
                        // marked.
                        List<NonRegister> nonRegisterList = db.getAllNonRegisterNotPublish(getPrefUserId());
                        for (NonRegister nonRegister : nonRegisterList) {
                            nonRegister.setPublish(ProjectInfo.PUBLISH);
                            db.UpdateNonRegister(nonRegister);
                        }
                        db.close();
                        arrayCheckUpdate[3] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvSendNonRegister.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[3] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvSendNonRegister.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[3] = true;
                    }
                    break;

                //                SendReceipt
                case 4:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvReceiptList.setText(getString(R.string.str_message_ok));
                        //Update
                        db.open();
                        // Receipts are marked published together with their cheques.
                        List<Receipt> receiptList = db.getAllReceiptNotPublish(getPrefUserId());
                        for (Receipt receipt : receiptList) {
                            receipt.setPublish(ProjectInfo.PUBLISH);
                            db.UpdateReceipt(receipt);
                            List<Cheque> chequeList = db.getAllCheque(receipt.getId());
                            for (Cheque cheque : chequeList) {
                                cheque.setPublish(ProjectInfo.PUBLISH);
                                db.UpdateCheque(cheque);
                            }

                        }
                        db.close();
                        arrayCheckUpdate[4] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvReceiptList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[4] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvReceiptList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[4] = true;
                    }
                    break;

                //                SendCustomer
                case 5:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvSendCustomerList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[5] = true;
                        db.open();
                        // For customers the flag works the other way: the rows that
                        // getAllCustomerPublish returns are reset to DONT_PUBLISH after a
                        // successful send.
                        List<Customer> publishCustomers = db.getAllCustomerPublish();
                        for (Customer customer : publishCustomers) {
                            customer.setPublish(ProjectInfo.DONT_PUBLISH);
                            db.UpdateCustomer(customer);
                        }
                        db.close();
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvSendCustomerList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[5] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvSendCustomerList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[5] = true;
                    }
                    break;
                case 6:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvPayableList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[6] = true;
                        db.open();
                        // Every unpublished transfer for the user is marked published once the
                        // server accepted the upload.
                        List<PayableTransfer> payables = db.getAllPayableNotPublish(getPrefUserId());
                        for (PayableTransfer payable : payables) {
                            payable.setPublish(ProjectInfo.PUBLISH);
                            db.UpdatePayable(payable);
                        }
                        db.close();
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvPayableList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[6] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvPayableList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[6] = true;
                    }
                    break;
                case 7:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvSendDoneCheckList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[7] = true;
                        db.open();
                        // All done checklist items are marked in one call.
                        db.UpdateDoneCheckListPublished();
                        db.close();
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvSendDoneCheckList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[7] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_NO_NEED) {
                        tvSendDoneCheckList.setText(getString(R.string.str_message_no_need));
                        arrayCheckUpdate[7] = true;
                    }
                    break;

//                Get Customer one Select
                case 8:
                    // Customer, group and bank download: the rows were written in doInBackground,
                    // so only the label and flag change here.
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvCustomerList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[8] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvCustomerList.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[8] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvCustomerList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[8] = false;
                        Cancel();
                    }
                    break;
//                Get Product one Select
                case 10:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvProductList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[10] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvProductList.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[10] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvProductList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[10] = false;
                        Cancel();
                    }
                    break;


//                GET Transaction one Select
                case 12:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvBill.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[12] = true;
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    } else if (result == SYNC_TYPE_FAILED){
                        tvBill.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[12] = false;
                        Cancel();

                    }
                    else if(result == SYNC_TYPE_MSG_SERVER) {
                        tvBill.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[12] = false;
                        Cancel();
                    }
                    break;

//                Get Promotions one Select
                case 13:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvPromotion.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[13] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvPromotion.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[13] = false;
                        Cancel();
                    }else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvPromotion.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[13] = false;
                        Cancel();
                    }
                    break;
                //                Get MoreCustomerInfo one Select
                case 14:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvMoreInfo.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[14] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvMoreInfo.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[14] = false;
                        Cancel();
                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvMoreInfo.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[14] = false;
                        Cancel();
                    }
                    break;

//                case Get Config one Select
                case 17:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvConfig.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[17] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvConfig.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[17] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvConfig.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[17] = false;
                        Cancel();
                    }
                    break;
                case 18:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvPictureProduct.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[18] = true;

                        // Every flag is cleared and Maxpos goes back to 0, so the next Sync runs
                        // the whole chain again. Later scans in this run find no true
                        // predecessor, so nothing further is launched.
                        for (int a=0; a<arrayCheckUpdate.length; a++){
                            arrayCheckUpdate[a] = false;
                        }
                        Maxpos = 0;
                        // The sync date and the new sync id are stored only when the whole chain,
                        // ending with pictures, succeeds.
                        SetDate();
                        ShowDate();
                        // GetSyncId asks the server for the id that the next SyncValidation will
                        // send.
                        ValidateAsync=new ValidationAsynTask(Type_GetSyncId, false);
                        ValidateAsync.execute();
                        // Loads the product images that were just downloaded, through
                        // ReadOfflinePicturesProducts.
                        new ReadOfflinePicturesProducts(mContext).readAllImages();

                    } else if (result == SYNC_TYPE_FAILED) {
                        tvPictureProduct.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[18] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvPictureProduct.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[18] = false;
                        Cancel();
                    }
                    // Step 18 is the last one, so the progress bar is hidden and Sync is enabled
                    // whatever the result.
                    pbLoading.setVisibility(View.GONE);
                    btnSync.setEnabled(true);
                    break;
                case 15:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvPriceLevel.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[15] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvPriceLevel.setText(getString(R.string.str_message_error));
                        arrayCheckUpdate[15] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvPriceLevel.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[15] = false;
                        Cancel();
                    }
                    break;

                //                Get DeliveryOrder
                case 16:
                    if (result == SYNC_TYPE_SUCCESS) {
                        tvDeliveryOrderList.setText(getString(R.string.str_message_ok));
                        arrayCheckUpdate[16] = true;
                    } else if (result == SYNC_TYPE_FAILED) {
                        tvDeliveryOrderList.setText(getString(R.string.str_message_error));
                        // Unlike the other download steps, a plain failure here also shows mMsg in
                        // a dialog.
                        Dialog(mMsg).show();
                        arrayCheckUpdate[16] = false;
                        Cancel();

                    } else if (result == SYNC_TYPE_MSG_SERVER) {
                        tvDeliveryOrderList.setText(getString(R.string.str_message_error));
                        Dialog(mMsg).show();
                        arrayCheckUpdate[16] = false;
                        Cancel();
                    }
                    break;
            }
            // start the next step whose predecessor has finished
            for(int i = 1;i<arrayCheckUpdate.length;i++){
                // Example: step 4 succeeds, leaving flags 0 to 4 true and Maxpos at 4. Index 5 has
                // a true predecessor, a false flag and is above Maxpos, so step 5 starts. The
                // check against Maxpos keeps earlier steps from running again. A failed step
                // clears its own flag, so the step right after it never starts from this scan.
                if(arrayCheckUpdate[i-1])
                    if(!arrayCheckUpdate[i]){
                        if(i>Maxpos) {
                            Maxpos = i;
                            syncAsyn = new SyncAsynTask(Maxpos);
                            syncAsyn.execute();
                            // break limits the scan to one new task per finished step, so steps
                            // never run side by side.
                            break;
                        }
                    }
            }
        }
    }
}
