/*
 * Shares to WeChat through its OpenSDK. A single process-wide instance, created on the first
 * getInstance, registers the app id once with an API bound to the application context. Callers
 * build a ShareContent through the factory methods, optionally set thumbnail bytes with setBytes,
 * then call shareByWebchat, which picks a text, image or web-page message from the content's
 * runtime class and sends one request. Bytes given to setBytes stay on the instance and go to
 * every later web-page share until they are replaced.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享：text, picture or web page, to a chat (scene 0) or to moments (scene 1).
 */
public class WechatShareManager {
    private static WechatShareManager instance;

    private final Context mContext;
    private final IWXAPI mWXApi;
    private byte[] mBytes;      // 缩略图

    private WechatShareManager(Context context) {
        // Keeping the application context instead of the caller's lets the static instance outlive
        // any activity without holding on to it.
        mContext = context.getApplicationContext();
        mWXApi = WXAPIFactory.createWXAPI(mContext, CommonSecurity.WX_APP_ID, false);
        mWXApi.registerApp(CommonSecurity.WX_APP_ID);
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    /**
     * Only web-page shares read these bytes; null makes them fall back to a thumbnail made from
     * the page's picture resource.
     */
    public void setBytes(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * Empty marker type: shareByWebchat sends any subclass that is neither text nor picture down
     * the web-page branch and casts it there, so a new kind of content needs its own branch.
     */
    public abstract static class ShareContent {
    }

    public static class ShareContentText extends ShareContent {
        final String content;

        ShareContentText(String content) {
            this.content = content;
        }
    }

    public static class ShareContentPicture extends ShareContent {
        final int pictureResource;
        /**
         * When non-null, this bitmap is used in place of pictureResource.
         */
        final Bitmap bitmap;

        ShareContentPicture(int pictureResource, Bitmap bitmap) {
            this.pictureResource = pictureResource;
            this.bitmap = bitmap;
        }
    }

    public static class ShareContentWebpage extends ShareContent {
        final String title;
        final String content;
        final String url;
        final int pictureResource;

        ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }

    public ShareContent getShareContentText(String content) {
        return new ShareContentText(content);
    }

    public ShareContent getShareContentPicture(int pictureResource, Bitmap bitmap) {
        return new ShareContentPicture(pictureResource, bitmap);
    }

    public ShareContent getShareContentWebpag(String title, String content, String url, int pictureResource) {
        return new ShareContentWebpage(title, content, url, pictureResource);
    }

    /**
     * Sends the content to WeChat; false when WeChat did not take it.
     */
    public boolean shareByWebchat(ShareContent shareContent, int scene) {
        WXMediaMessage msg = new WXMediaMessage();
        String type;
        if (shareContent instanceof ShareContentText) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = ((ShareContentText) shareContent).content;
            msg.mediaObject = textObject;
            msg.description = textObject.text;
            type = "text";
        } else if (shareContent instanceof ShareContentPicture) {
            ShareContentPicture picture = (ShareContentPicture) shareContent;
            // A null bitmap on the content makes the image come from decoding the resource id
            // instead.
            Bitmap bitmap = picture.bitmap != null ? picture.bitmap : BitmapFactory.decodeResource(mContext.getResources(), picture.pictureResource);
            msg.mediaObject = new WXImageObject(bitmap);
            msg.thumbData = thumb(bitmap);
            type = "img";
        } else {
            ShareContentWebpage webpage = (ShareContentWebpage) shareContent;
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webpage.url;
            msg.mediaObject = webpageObject;
            msg.title = webpage.title;
            msg.description = webpage.content;
            // Thumbnail order: bytes from setBytes, else the page's picture resource, else the
            // launcher icon when that resource id is 0.
            msg.thumbData = mBytes != null ? mBytes : thumb(BitmapFactory.decodeResource(mContext.getResources(),
                    webpage.pictureResource != 0 ? webpage.pictureResource : R.mipmap.ic_launcher));
            type = "webpage";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The content type followed by the current time in milliseconds, such as "webpage" plus
        // the millisecond count, marks each request apart from the others.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Scene 1 posts to moments; every other value, not just 0, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // True only means WeChat accepted the request; the user's outcome comes back later as a
        // response to the SDK's entry activity.
        return mWXApi.sendReq(req);
    }

    /** A small JPEG of the picture, as WeChat wants for thumbnails. */
    private static byte[] thumb(Bitmap bitmap) {
        // A failed decode yields a null bitmap, and then the message simply carries no thumbnail.
        if (bitmap == null) {
            return null;
        }
        // Width is fixed at 120 px and the height keeps the aspect ratio: a 1080x1920 bitmap gives
        // 120x213 (230400 / 1080 in integer division). Max with 1 keeps a zero width from dividing
        // by zero.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / Math.max(bitmap.getWidth(), 1), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the byte array small for the message's thumbnail field.
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
