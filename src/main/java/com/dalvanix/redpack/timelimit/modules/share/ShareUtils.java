/*
 * Shares a ShareVo through WechatShareManager as text, as a web page, or as a generated poster
 * image, chosen by the vo's type. shareType 2 passes 1 as the share target argument, and any other
 * value passes 0. For the poster, a background image is downloaded with OkHttp off the calling
 * thread and combined in a ShareView with a QR code and text. The resulting bitmap goes to the
 * Handler, whose handleMessage compresses and shares it on the Handler's thread.
 */
package com.dalvanix.redpack.timelimit.modules.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WechatShareManager;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.ShareVo;
import com.dalvanix.redpack.timelimit.widget.ShareView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareUtils {
    private ShareVo shareVo;
    private Context mContext;
    private WechatShareManager mShareManager;
    private int shareType;
   /**
    * Holds the last poster bitmap the Handler received; it is replaced on every success message.
    */
   Bitmap bitmap=null;
    /**
     * Message codes for the Handler: SUCCESS carries the finished poster bitmap in obj, and FALL
     * signals a failed download.
     */
    private final static int SUCCESS = 993;
    private final static  int FALL=814;
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs
     * ShareUtils. OkHttp callbacks post here to get back onto that thread.
     */
    Handler handlers=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCCESS:
                    bitmap= (Bitmap) msg.obj;
                    // The poster is compressed to JPEG at quality 100, and the bytes are stored in
                    // the share manager before sharing. The same bitmap is also passed to
                    // getShareContentPicture with 0.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bytes =baos.toByteArray();
                    mShareManager.setBytes(bytes);
                    if (shareType==2){
                        WechatShareManager.ShareContentPicture picture= (WechatShareManager.ShareContentPicture)
                                mShareManager.getShareContentPicture(0,bitmap);
                        mShareManager.shareByWebchat(picture, 1);
                    }
                    else {
                        WechatShareManager.ShareContentPicture picture= (WechatShareManager.ShareContentPicture)
                                mShareManager.getShareContentPicture(0,bitmap);
                        mShareManager.shareByWebchat(picture, 0);
                    }
                    break;
                case FALL:
                    WidgetUtil.toastShort(mContext,"网络异常");
                    break;
            }
        }
    };
    public ShareUtils(ShareVo shareVo, Context context, int shareType) {
        this.shareVo = shareVo;
        mContext = context;
        this.shareType=shareType;
    }

    /**
     * 开始分享
     */
    public void beginShare(){
        // The manager is fetched here, not in the constructor, so handleMessage relies on
        // beginShare having run first. It always has, since only case 2, inside this method, sends
        // messages.
        mShareManager = WechatShareManager.getInstance(mContext);
        // Type 0 shares the plain content text, and type 2 builds a poster. Any other value, for
        // example 1 or 5, falls to default and shares a web page with title, content and url. The
        // position of default in the switch does not change this.
        switch (shareVo.getType()){
            case 0:
                if (shareType==2){
                    WechatShareManager.ShareContentText text= (WechatShareManager.ShareContentText)
                            mShareManager.getShareContentText(shareVo.getContent());
                    mShareManager.shareByWebchat(text, 1);
                }else {
                    WechatShareManager.ShareContentText text= (WechatShareManager.ShareContentText)
                            mShareManager.getShareContentText(shareVo.getContent());
                    mShareManager.shareByWebchat(text, 0);
                }



                break;
            default:
                 if (shareType==2){
                     WechatShareManager.ShareContentWebpage webpag= (WechatShareManager.ShareContentWebpage)
                             mShareManager.getShareContentWebpag(shareVo.getTitle(), shareVo.getContent(), shareVo.getUrl(), 0);
                     mShareManager.shareByWebchat(webpag, 1);
                 }else {
                     WechatShareManager.ShareContentWebpage webpag= (WechatShareManager.ShareContentWebpage)
                             mShareManager.getShareContentWebpag(shareVo.getTitle(), shareVo.getContent(), shareVo.getUrl(), 0);
                     mShareManager.shareByWebchat(webpag, 0);
                 }


                break;
            // For the poster, title holds the background image URL and url holds the QR target.
            // With an empty title nothing is shared and no message is sent.
            case 2:
                OkHttpClient client = new OkHttpClient();
                if (!StringUtil.isNullOrEmpty(shareVo.getTitle())){
                    Request request = new Request.Builder().url(shareVo.getTitle()).build();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handlers.sendEmptyMessage(FALL);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Runs on an OkHttp worker thread. decodeByteArray returns null for
                            // data that is not an image, in which case the poster is drawn without
                            // a background.
                            byte[]img = response.body().bytes();
                            Bitmap backPic=BitmapFactory.decodeByteArray(img,0,img.length);
                            ShareView shareView=new ShareView(mContext);
                            Bitmap zxing;
                            // Each part is optional: the QR code is set only when url is non-empty
                            // and encoding succeeded, and the text only when content is non-empty.
                            if (!StringUtil.isNullOrEmpty(shareVo.getUrl())){
                                zxing=generateQRCode(shareVo.getUrl());
                                if (zxing!=null){
                                    shareView.setZxing(zxing);
                                }
                            }
                            if (backPic!=null){
                                shareView.setBackPic(backPic);
                            }
                            if (!StringUtil.isNullOrEmpty(shareVo.getContent())){
                                shareView.setText(shareVo.getContent());
                            }
                            Bitmap Bitmaps=shareView.createImage();
                           // Hands the poster to the Handler so that compression and sharing run
                           // on the Handler's thread.
                           Message message=handlers.obtainMessage();
                           message.obj=Bitmaps;
                           message.what=SUCCESS;
                           handlers.sendMessage(message);

                        }
                    });
                }

                break;
        }
    }
    /**
     * 生成二维码 图片
     */
    private Bitmap generateQRCode(String url) {
        // Appends version and channel query parameters: a url u becomes u?version=V&channel=P,
        // where V is the app version from CheckUtils and P is CommonSecurity.place.
        String version = CheckUtils.getVersion(mContext);
       url=url+"?version="+version+"&channel="+ CommonSecurity.place;
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType,Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET,"utf-8");
        map.put(EncodeHintType.MARGIN,1);
        BitMatrix bitMatrix;
        Bitmap bitmap = null;
        try {
            // Requests a 250 by 250 matrix with UTF-8 text and a one-module margin. The bitmap
            // size below comes from the matrix the writer returns.
            bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, 250, 250, map);
            //获取位矩阵的宽度和高度
            int bmWidth = bitMatrix.getWidth();
            int bmHeight = bitMatrix.getHeight();

            //开始将位矩阵转成bitmap
            bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.RGB_565);
            // Each set module becomes opaque black (0xFF000000) and each clear one opaque white
            // (0xFFFFFFFF). RGB_565 has no alpha channel, which these opaque colours do not need.
            for (int i = 0; i < bmWidth; i++) {
                for (int j = 0; j < bmHeight; j++) {
                    //判断位矩阵是true还是false,然后决定设置为黑色还是白色
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        } catch (WriterException e) {
            // Only encode throws here, before the bitmap is created, so a failure returns null.
            // The caller then draws the poster without a QR code.
            e.printStackTrace();
        }
        return bitmap;
    }


}
