/*
 * Shows a dialog that cannot be cancelled for reporting another user. On creation it fetches the
 * report reasons from the server and lists them for single choice. Submitting sends a plain report
 * when the chosen reason has a rid of zero or less. Otherwise it asks the RoomActionCallback for a
 * snapshot keyed by the target user id, compresses it to PNG and uploads it together with the
 * report fields. Snapshot and upload results are posted by message code to a Handler bound to the
 * looper of the thread that built the dialog, and that Handler starts the upload and parses the
 * reply. One loading dialog covers each submission and is dismissed when a result comes back.
 */
package com.brivovan.live.agora.avchat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.brivovan.live.R;
import com.brivovan.live.agora.avchat.helper.SnapshotCallback;
import com.brivovan.live.base.ui.view.LoadingDialog;
import com.brivovan.live.base.ui.view.loading.LoadingDialogHelper;
import com.brivovan.live.common.callback.RoomActionCallback;
import com.brivovan.live.common.keys.IntentKeys;
import com.brivovan.live.keep.bean.UserLoginInfo;
import com.brivovan.live.keep.bean.http.ReportResponse;
import com.brivovan.live.keep.bean.http.ReportResponse.ReportContent;
import com.brivovan.live.love.common.utils.AppLogger;
import com.brivovan.live.love.core.api.ApiUrls;
import com.brivovan.live.love.login.session.UserSession;
import com.brivovan.live.love.net.ApiClient;
import com.brivovan.live.love.util.CommonUtils;
import com.brivovan.live.love.util.ImageUploader;
import com.brivovan.live.love.util.ImageUploader.UploadCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Implements UploadCallback itself, so ImageUploader reports progress, success and failure
 * straight to this dialog.
 */
public class ReportDialog extends Dialog implements UploadCallback {
    private Context context;
    private ReportAdapter reportAdapter;
    /**
     * Holds the single chosen reason, or null when nothing is chosen, which blocks submission;
     * rows are matched to it by rid rather than by identity.
     */
    private ReportContent selectedReport = null;
    /**
     * Holds the PNG bytes, filled in by the snapshot callback before message 1 is posted and read
     * later by uploadSnapshot.
     */
    private byte[] snapshotData = null;
    private LoadingDialog loadingDialog;
    private String targetUserId;
    RoomActionCallback snapshotProvider;

    /**
     * Code 1 means snapshot bytes are ready to upload, and code 2 carries the upload reply.
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    submitWithSnapshot();
                    break;
                case 2:
                    ImageUploader.getInstance().setCallback(null);
                    // obj holds the raw reply string passed to onUploadSuccess.
                    String responseResult = (String) msg.obj;
                    AppLogger.getInstance().debug(responseResult);
                    handleSubmitResult(responseResult);
                    break;
                case 4:
                    ImageUploader.getInstance().setCallback(null);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommonUtils.showToast(R.string.fail_to_net);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public ReportDialog(Context context, String targetUserId,
                        RoomActionCallback snapshotProvider) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.targetUserId = targetUserId;
        this.snapshotProvider = snapshotProvider;
        // initWindow inflates the layout, wires the views and starts loading the reasons, so
        // building the dialog already makes a network call.
        initWindow();
    }

    /**
     * Fills the adapter with reasons; result 1 means success, any other result shows the server's
     * message, and a missing or empty list leaves the adapter empty, so nothing can be selected.
     */
    private void loadReportTypes() {
        HashMap<String, String> params = CommonUtils.getBaseParams();

        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.REPORT_TYPES), requestParams,
                new JSONHttpResponseHandler(ReportResponse.class) {
                    @Override public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            ReportResponse reportResponse = (ReportResponse) response;
                            if (reportResponse.getData() == null
                                    || reportResponse.getData().getList() == null
                                    || reportResponse.getData()
                                    .getList()
                                    .size() <= 0) {
                                return;
                            }

                            reportAdapter.setReportContents(reportResponse.getData().getList());
                            reportAdapter.notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }

                    @Override public void onFailure(Throwable e) {
                        CommonUtils.showToast(R.string.fail_to_net);
                    }
                });
    }

    /**
     * Parses the upload reply with Gson; a null parse or malformed JSON both end in the network
     * toast, while result 1 clears the snapshot and selection before closing.
     */
    private void handleSubmitResult(String result) {
        try {
            // Dismissed first, so the loading dialog closes on every path, including the
            // JsonSyntaxException path.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            Gson gson = new Gson();
            HttpBaseResponse response = gson.fromJson(result, HttpBaseResponse.class);
            if (response == null) {
                CommonUtils.showToast(R.string.fail_to_net);
                return;
            }

            if (response.getResult() == 1) {
                CommonUtils.showToast(R.string.report_success);
                snapshotData = null;
                selectedReport = null;
                dismiss();
            } else {
                CommonUtils.showToast(response.getMsg());
            }
        } catch (JsonSyntaxException e) {
            AppLogger.getInstance().error(result + "\n" + e);
            CommonUtils.showToast(R.string.fail_to_net);
        }
    }

    private void initWindow() {
        Window window = getWindow();
        // Without a window, nothing is inflated and no reasons are loaded.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_party_report);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initButtonsAndList();
        // Leaves the close button and a successful report as the only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadReportTypes();
    }

    private void initButtonsAndList() {
        // OK button
        findViewById(R.id.dialog_avchat_video_report_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                onSubmitClick();
            }
        });

        // close button
        findViewById(R.id.dialog_avchat_video_report_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });

        RecyclerView reportItemList = findViewById(R.id.dialog_avchat_video_report_recyclerview);
        reportItemList.setVisibility(View.VISIBLE);
        LinearLayoutManager reportManager = new LinearLayoutManager(context);
        reportManager.setOrientation(LinearLayoutManager.VERTICAL);
        reportItemList.setLayoutManager(reportManager);
        // Each row's size does not depend on its content, so the list's own size stays fixed as
        // the adapter changes.
        reportItemList.setHasFixedSize(true);
        reportAdapter = new ReportAdapter(context);
        reportItemList.setAdapter(reportAdapter);
    }

    /**
     * Sends a report without an image, carrying only the reason id and the target user id; both
     * outcomes dismiss the loading dialog, and only result 1 closes the dialog.
     */
    private void submitReport(ReportContent content) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("rid", "" + content.getRid());
        params.put("touid", targetUserId);

        RequestParams requestParams = new RequestParams(params);
        ApiClient.post(ApiUrls.getUrl(ApiUrls.REPORT), requestParams,
                new JSONHttpResponseHandler(HttpBaseResponse.class) {
                    @Override public void onSuccess(HttpBaseResponse response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult() == 1) {
                            CommonUtils.showToast(R.string.report_success);
                            dismiss();
                        } else {
                            CommonUtils.showToast(response.getMsg());
                        }
                    }

                    @Override public void onFailure(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        CommonUtils.showToast(R.string.fail_to_net);
                    }
                });
    }

    /**
     * Runs from handler code 1; it checks selectedReport again because the user can change the
     * selection while the snapshot is being taken.
     */
    private void submitWithSnapshot() {
        if (selectedReport == null) {
            return;
        }

        HashMap<String, String> params = CommonUtils.getBaseParams();
        // Adds platform and version code to the same rid and touid fields that the plain report
        // uses.
        params.put(IntentKeys.KEY_PLATFORM, "android");
        params.put(IntentKeys.VERSION_CODE, UserSession.getInstance().getVersionCode() + "");
        params.put("rid", "" + selectedReport.getRid());
        params.put("touid", targetUserId);

        uploadSnapshot(params);
    }



    /**
     * Needs a chosen reason; it then shows loading and picks the plain or snapshot path by rid.
     */
    private void onSubmitClick() {
        if (selectedReport == null) {
            CommonUtils.showToast(R.string.report_select_type);
            return;
        }

        // Any previous loading dialog is closed before a new one is made, so repeated taps do not
        // stack them.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogHelper.create(context,
                CommonUtils.getString(R.string.submitting),
                false);
        loadingDialog.delayShow();

        // A rid of zero or less skips the snapshot; for example rid 0 goes straight to
        // submitReport, while rid 5 asks for a snapshot first.
        if (selectedReport.getRid() <= 0) {
            submitReport(selectedReport);
            return;
        }

        if (snapshotProvider == null) {
            submitReport(selectedReport);
            return;
        }
        snapshotProvider.takeSnap(targetUserId, new SnapshotCallback() {
            @Override public void onTakeSnapshotResult(Bitmap bitmap) {
                // With no bitmap, the plain report is sent so the submission still completes.
                if (bitmap == null) {
                    if (selectedReport != null) {
                        submitReport(selectedReport);
                    } else if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // Initial capacity comes from the bitmap's uncompressed size.
                    ByteArrayOutputStream baos =
                            new ByteArrayOutputStream(bitmap.getByteCount());

                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    snapshotData = baos.toByteArray();
                    // Starts the upload through the handler instead of directly from the snapshot
                    // callback.
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Registers this dialog on the shared uploader, then posts the PNG bytes and form fields to
     * the report URL; the file name is the current millisecond time followed by the uid, so time
     * 1000 and uid 42 give "100042".
     */
    private void uploadSnapshot(HashMap<String, String> params) {
        ImageUploader uploader = ImageUploader.getInstance();
        uploader.setCallback(this);
        uploader.upload(snapshotData,
                System.currentTimeMillis() + String.valueOf(UserLoginInfo.getInstance().getUid()),
                "msg", ApiUrls.getUrl(ApiUrls.REPORT), params, "image/jpeg");
    }

    /**
     * Forwards progress as code 3 with the value in arg1.
     */
    @Override public void onUploadProgress(int progress) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    /**
     * Forwards success as code 2 so that handleSubmitResult parses the body on the handler's
     * thread.
     */
    @Override public void onUploadSuccess(int code, String result) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = code;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Forwards failure as code 4 with the failure code in arg1.
     */
    @Override public void onUploadFailed(int code) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    /**
     * Keeps the selection in the dialog's selectedReport, and every tap rebinds all rows, so at
     * most one row shows the selected icon.
     */
    private class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {
        private LayoutInflater inflater;

        private List<ReportContent> reportContents;

        ReportAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Tapping the selected row clears the choice and tapping any other row selects it; for
         * example tapping rid 3 twice leaves nothing selected.
         */
        @Override public void onBindViewHolder(final ReportViewHolder holder, int position) {
            try {
                final ReportContent item = reportContents.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (selectedReport != null
                                && selectedReport.getRid() == item.getRid()) {
                            selectedReport = null;
                        } else {
                            selectedReport = item;
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.labelText.setText(item.getName());
                if (selectedReport != null && selectedReport.getRid() == item.getRid()) {
                    holder.iconView.setImageResource(R.drawable.item_select);
                } else {
                    holder.iconView.setImageResource(R.drawable.shape_oval_transparent_stroke_1dp_999999);
                }
            } catch (Exception e) {
                AppLogger.getInstance().error(e);
            }
        }

        @Override public ReportViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view = inflater.inflate(R.layout.avchat_video_report_item_layout, viewGroup, false);
            ReportViewHolder holder = new ReportViewHolder(view);
            holder.labelText = view.findViewById(R.id.avchat_video_report_item_text);
            holder.iconView = view.findViewById(R.id.avchat_video_report_item_icon);
            return holder;
        }

        /**
         * Only swaps the list reference; the caller must notify the adapter afterwards, as
         * loadReportTypes does.
         */
        public void setReportContents(List<ReportContent> reportContents) {
            this.reportContents = reportContents;
        }

        @Override public int getItemCount() {
            // Shows zero rows until the reasons arrive.
            return reportContents == null ? 0 : reportContents.size();
        }
    }

    /**
     * Its fields are filled in onCreateViewHolder rather than in the constructor.
     */
    private class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        ImageView iconView;

        public ReportViewHolder(View itemView) {
            super(itemView);
        }
    }
}
