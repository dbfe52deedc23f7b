/*
 * Checks the recharge QR page, RechargeFragment, under Robolectric. Each test opens it with a
 * RechargePay whose payType picks the channel, decodes the shown QR bitmap back to text with
 * ZXing, and checks the title, amount, user id, clipboard and toasts. Saving the code goes through
 * a confirm dialog and a file thread. After that the page writes the image, inserts it into
 * MediaStore and broadcasts a media scan; it starts the pay app and writes a RechargeList row only
 * when an app resolves. The ImageDecoder shadow and the static setup from AliPayFragmentTest apply
 * to every test here.
 */
package com.fenvolin.metronome.pay;

import static com.fenvolin.metronome.pay.AliPayFragmentTest.open;
import static com.fenvolin.metronome.pay.AliPayFragmentTest.rows;
import static com.fenvolin.metronome.pay.AliPayFragmentTest.shows;
import static com.fenvolin.metronome.pay.AliPayFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.fenvolin.metronome.R;
import com.fenvolin.metronome.TestHost;
import com.fenvolin.metronome.data.ApiUtil;
import com.fenvolin.metronome.data.AppData;
import com.fenvolin.metronome.data.bean.RechargePay;
import com.fenvolin.metronome.data.bean.user;
import com.fenvolin.metronome.util.FileUtil;
import com.fenvolin.metronome.util.UserUtil;
import com.fenvolin.metronome.view.fragment.RechargeFragment;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Registering the shadow here makes every test in this class decode through FileImageDecoder
 * instead of the default ImageDecoder shadow.
 */
@Config(shadows = RechargeFragmentTest.FileImageDecoder.class)
public class RechargeFragmentTest extends TestHost {
    static {
        // Runs once, when the class loads, before any test or its setup.
        AliPayFragmentTest.host();
    }

    /** The host decodes image files from streams only; a device also decodes them by descriptor. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Only from API 31 is the descriptor form redirected: it wraps the descriptor in a
         * FileInputStream and hands it, with an 8192-byte read buffer, to the stream form; the
         * length argument is not used.
         */
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean anim, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[8192], anim, src);
        }
    }

    /** Starts the QR page for the pay as AliPayFragment does. */
    static RechargeFragment openQr(RechargePay pay) {
        // The pay goes in under "BEAN" as a Serializable, the way AliPayFragment passes it, and
        // the arguments are set before open attaches the page.
        RechargeFragment page = RechargeFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BEAN", pay);
        page.setArguments(bundle);
        return open(page);
    }

    /**
     * Copies the ImageView's bitmap into packed ARGB ints (the row stride equals the width, so a
     * 300x300 code fills 90000 entries), binarizes them and lets QRCodeReader decode; when no code
     * is found the decode throws, so the calling test fails instead of comparing text.
     */
    static String qrContent(RechargeFragment page) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.getView().findViewById(R.id.qrCodeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Returns the text of the primary clip's first item, or null when the clipboard holds nothing;
     * callers wrap it in String.valueOf, so an empty clipboard compares as "null" instead of
     * throwing.
     */
    static CharSequence clip() {
        ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null ? null : clip.getItemAt(0).getText();
    }

    /** Taps save, confirms, and waits for the file thread to hand back to the screen. */
    static void saveQr(View root, String lastToast) throws Exception {
        tap(root, R.id.scanBtn);
        Dialog dialog = dialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), root.getContext().getString(R.string.saveQrImgInfo)));
        // The save prompt offers only a confirm button; cancel must be hidden.
        assertFalse(dialog.findViewById(R.id.cancel).isShown());
        dialog.findViewById(R.id.confirm).performClick();
        // The file work finishes off the main thread, so this polls until the newest toast equals
        // lastToast; the expected text tells the success path from the not-installed one.
        await(250, 20, 0, () -> lastToast.equals(toast()));
    }

    @Test
    public void showsTheAmountCopiesTheIdAndSavesTheCodeThenOpensWeChat() throws Exception {
        // The page shows this id and copies it.
        UserUtil.saveUserToPre(new user() {{ setId("12345678"); }});
        RechargePay pay = AppData.getRechargePay().get(1);
        // Type 1 picks the topLayoutTvWeiChat title, the weiChatDes text and that channel's code.
        pay.setPayType(1);
        RechargeFragment page = openQr(pay);
        View root = page.getView();
        Context context = page.getContext();
        assertTrue(shows(page.getWeightToolbar(), context.getString(R.string.topLayoutTvWeiChat)));
        assertTrue(shows(root.findViewById(R.id.titleInfoTv), context.getString(R.string.topLayoutTvWeiChat)));
        assertTrue(shows(root, context.getString(R.string.weiChatDes)));
        assertTrue(shows(root, "充值金额：1.00元"));
        assertTrue(shows(root, "12345678"));
        // Opening the page has already copied the id and toasted copySuccess.
        assertEquals("12345678", String.valueOf(clip()));
        assertEquals(context.getString(R.string.copySuccess), toast());
        assertEquals("wxp://example-pay-code-02", qrContent(page));

        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "x"));
        // After the clipboard is overwritten with "x", the copy button puts the id back.
        tap(root, R.id.copyBtn);
        assertEquals("12345678", String.valueOf(clip()));

        // WeChat installed
        Intent weChat = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "wechat.example";
        app.activityInfo.name = "Scan";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(weChat, app);
        // With activity checks on, starting an intent that no activity resolves throws, so the
        // launch below passes only because of the resolve info above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        saveQr(root, "二维码保存成功...");

        File image = new File(FileUtil.getSdCardPath() + "/GuitarSpectrum/Cache/Temp/QrCode.jpg");
        assertTrue(image.length() > 0);
        // Besides the file under GuitarSpectrum/Cache/Temp, the save inserts into the external
        // images table and broadcasts a scan of that exact file.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(context.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(image), scan.getData());
        assertEquals(weChat.getData(), started(page.getActivity()).getData());
        // The recharge row is written in the background; this waits up to 50 polls of 20 ms, about
        // one second, before reading it.
        for (int i = 0; i < 50 && rows("RechargeList", "userId", "12345678").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("1", rows("RechargeList", "userId", "12345678").get(0).get("payType").getAsString());
    }

    @Test
    public void thePayTypeChoosesTitleStepsCodeAndPayApp() throws Exception {
        UserUtil.saveUserToPre(new user() {{ setId("87654321"); }});
        // One server pay of 5 with a code for each channel.
        table("RechargePay", "[{'objectId':'p5','money':5,'aliPayUrl':'https://qr.alipay.example/p5','weiChatUrl':'wxp://p5'}]");
        String[] json = new String[1];
        // The next line parses json[0] at once, so the callback must have run by the time
        // getPayList returns.
        ApiUtil.getInstance().getPayList((code, result) -> json[0] = result);
        RechargePay pay = new Gson().fromJson(json[0], RechargePay[].class)[0];

        // Type 0 picks the other channel: the topLayoutTvAliPay title, the aliPayDes4 step text
        // and aliPayUrl as the code.
        pay.setPayType(0);
        RechargeFragment page = openQr(pay);
        View root = page.getView();
        assertTrue(shows(page.getWeightToolbar(), page.getString(R.string.topLayoutTvAliPay)));
        assertTrue(shows(root, page.getString(R.string.aliPayDes4)));
        assertTrue(shows(root, "充值金额：5.00元"));
        assertEquals("https://qr.alipay.example/p5", qrContent(page));
        // No resolve info is added here, so saving ends with the not-installed toast, starts
        // nothing and writes no row.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        saveQr(root, "未安装支付宝");
        assertNull(started(page.getActivity()));
        assertTrue(rows("RechargeList", "userId", "87654321").isEmpty());

        // Only payType changes; reopening the same pay now shows weiChatUrl.
        pay.setPayType(1);
        assertEquals("wxp://p5", qrContent(openQr(pay)));

        // an amount without a code for the channel: no QR, nothing to save
        page = openQr(AppData.getRechargePay().get(0));
        // The first built-in pay has no code for the channel, so the image holds a BitmapDrawable
        // with no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) page.getView().findViewById(R.id.qrCodeImg)).getDrawable()).getBitmap());
        tap(page.getView(), R.id.scanBtn);
        // With no code, the save tap only toasts saveQrImgError.
        assertEquals(page.getString(R.string.saveQrImgError), toast());
    }
}
