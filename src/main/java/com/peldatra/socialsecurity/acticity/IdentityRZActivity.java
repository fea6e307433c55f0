/*
 * Collects identity details (name, ID number, address, phone) and one photo, then uploads them in
 * a single POST for verification. Tapping the upload text sets the target path and file name, then
 * a dialog starts the camera or the gallery. onActivityResult shrinks the returned image and hands
 * it to sentPicToNext. sentPicToNext writes it as PNG to that target and records filepath. The
 * submit button runs pd, which checks filepath and the fields before getmessage sends everything;
 * so the photo step must come before submit or pd stops at the photo prompt.
 */
package com.peldatra.socialsecurity.acticity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldatra.socialsecurity.R;
import com.peldatra.socialsecurity.tool.Commons;
import com.peldatra.socialsecurity.utls.BaseAjaxCallBack;
import com.peldatra.socialsecurity.utls.BaseConnect;
import com.peldatra.socialsecurity.utls.Bimp;
import com.peldatra.socialsecurity.utls.FileUtil;
import com.peldatra.socialsecurity.utls.UriToRealPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityRZActivity extends BaseActivity{
   EditText editTextname;
    EditText editTextnum;
    EditText editTextndz;
    EditText editTextphone;
    Button button;
    /**
     * Snapshot of the four form fields taken by pd and read again by getmessage as the POST
     * values.
     */
    String name,num,cantu,tel;
    String user_id;
    ImageView imageView;
    ImageView imageViewback;
     TextView textViewsc;
    /**
     * Path of the last PNG written by sentPicToNext; stays null until a photo succeeds, which is
     * what pd checks first.
     */
    String filepath;
    /**
     * Directory and name of the photo target, set on each tap of the upload text and shared by the
     * camera intent, the camera result and sentPicToNext; both stay empty until that tap.
     */
    private String mFilePath = "";
    private String mFileName = "";
    /**
     * Request codes routed in onActivityResult; the camera and gallery codes are sent from
     * showChangeImg.
     */
    public static final int PHOTOHRAPHA = 0x1601;// 拍照
    public static final int PHOTOZOOMA = 0x1602; // 相册
    public static final int PHOTORESOULTA = 0x1603;// 结果
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indentityactity);
        // Empty string when no user is stored; it is still posted as user_id.
        user_id = mPreferences.getString("user_id","");
        initview();
        initevent();
    }
    public void initview(){
      imageView = (ImageView)findViewById(R.id.rz_image);
        imageViewback = (ImageView)findViewById(R.id.RZ_back);
        editTextname = (EditText)findViewById(R.id.RZ_name);
        editTextnum = (EditText)findViewById(R.id.RZ_num);
        editTextndz = (EditText)findViewById(R.id.RZ_dz);
        editTextphone= (EditText)findViewById(R.id.Rz_phone);
        button = (Button)findViewById(R.id.RZ_tj);
        textViewsc = (TextView)findViewById(R.id.rz_sc);
    }
    public void initevent(){
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textViewsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory ends with a slash, so later code can join it to mFileName by plain
                // concatenation.
                mFilePath = Environment.getExternalStorageDirectory().getPath()
                        + "/shebao/";
                File file = new File(mFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The literal text "user_id" plus the thread's CPU time in milliseconds gives a
                // fresh name per tap, so a new photo does not reuse the last file.
                mFileName = "user_id" + "_" + SystemClock.currentThreadTimeMillis()
                        + ".png";

                showChangeImg();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
pd();
            }
        });
    }
    private void showChangeImg() {

        // Index 0 is the camera and anything else the gallery, matching the which check below.
        final String[] items = {"相机", "相册"};
        new AlertDialog.Builder(this).setTitle("选择图片来源")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent1 = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full image straight to mFilePath/mFileName;
                            // the result branch reads that same file back.
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(mFilePath, mFileName)));
                            startActivityForResult(intent1, PHOTOHRAPHA);
                        } else {
                            Intent pickintent = new Intent(Intent.ACTION_PICK,
                                    null);
                            pickintent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(pickintent, PHOTOZOOMA);
                        }
                    }
                }).create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("asd",requestCode+"=sd"+resultCode);
        // A cancelled or failed pick changes nothing, so filepath keeps any earlier photo.
        if (resultCode == RESULT_OK) {

            if (requestCode == PHOTOZOOMA) {
                String imgPath = "";
                Log.d("domi_data", data.toString());
                Uri originalUri = data.getData();
                //相册压缩
                String img_path = UriToRealPath.getImageAbsolutePath(this,originalUri);
                try {
                    // 压缩
                    // 获取bitmap
                    Bitmap bm = Bimp.revitionImageSize(img_path);
                    // Takes the base name between the last slash and the last dot, e.g.
                    // ".../DCIM/IMG_01.jpeg" gives "IMG_01". If the name has no dot, substring
                    // throws, the catch swallows it and imgPath stays empty.
                    String newStr = img_path.substring(
                            img_path.lastIndexOf("/") + 1,
                            img_path.lastIndexOf("."));
                    // imgPath is built as FileUtil.SDPATH plus the base name and ".jpg"; it is the
                    // path decoded right after saveBitmap.
                    imgPath = FileUtil.SDPATH + newStr + ".jpg";
                    // 图像处理压缩
                    FileUtil.saveBitmap(bm, newStr);

                    Log.d("tu_pian_ya", imgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With an empty imgPath, decodeFile returns null, so sentPicToNext gets a null
                // bitmap and skips writing.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bitmap);
                intent.putExtras(bundle);

                sentPicToNext(intent);
            }
            if (requestCode == PHOTOHRAPHA) {
                String imgPath = "";

                // Rebuilds the same target the camera was told to write to; mFilePath already ends
                // with a slash.
                File picture = new File(mFilePath + mFileName);
                Uri originalUri = Uri.fromFile(picture);

                Log.d("asd", "拍照" + originalUri.toString());
                //拍照压缩
                String img_path = UriToRealPath.getImageAbsolutePath(IdentityRZActivity.this,originalUri);

                try {
                    // 压缩
                    // 获取bitmap
                    Bitmap bm = Bimp.revitionImageSize(img_path);
                    String newStr = img_path.substring(
                            img_path.lastIndexOf("/") + 1,
                            img_path.lastIndexOf("."));
                    imgPath = FileUtil.SDPATH + newStr + ".jpg";
                    // 图像处理压缩
                    FileUtil.saveBitmap(bm, newStr);

                    Log.d("tu_pian_ya", imgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bitmap);
                intent.putExtras(bundle);

                sentPicToNext(intent);

            }
            // Passes data straight on, so any image must already be in its extras under "data".
            if (requestCode == PHOTORESOULTA) {
                sentPicToNext(data);
            }
        }
    }
    /**
     * Reads the bitmap under "data" and writes it as PNG to mFilePath + mFileName, replacing the
     * camera original if it is there. Only when compress succeeds does it show the image and set
     * filepath, so any failure leaves the earlier filepath as it was.
     */
    private void sentPicToNext(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");

            // 将处理过的图片显示在界面上，并保存到本地
            File file = new File(mFilePath + mFileName);

            Log.d("asd_fff",mFilePath + mFileName);

            if(photo != null){
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 is ignored for PNG, which is lossless.
                    if (photo.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                        imageView.setImageBitmap(photo);
                        filepath = mFilePath + mFileName;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }
    }
    /**
     * Checks in a fixed order (photo, name, ID number, address, phone, phone format) and shows one
     * toast for the first failure. Only when all pass does it call getmessage.
     */
    public void pd(){
        name = editTextname.getText().toString();
        num = editTextnum.getText().toString();
        cantu = editTextndz.getText().toString();
        tel = editTextphone.getText().toString();
        if (filepath!=null&&!filepath.equals("")) {
            if (name.equals("")) {
                showToast("请输入姓名");
            } else if(num.equals("")){
                showToast("请输入身份证号码");
            }else if(cantu.equals("")){
                showToast("请输入地址");
            }else if(tel.equals("")){
                showToast("请输入电话号码");
            }else if(!Commons.isMobile(tel)){
                showToast("手机格式不对");
            }else{
                getmessage();
            }
        }else {
            showToast("请上传照片");
        }
    }
    /**
     * Posts the form values and the PNG as multipart field "bigpic". The progress dialog stays
     * open until onFailure or onSuccess dismisses it.
     */
    public void getmessage(){
        showDialog();
        AjaxParams params = new AjaxParams();
        params.put("user_id",user_id);
        params.put("name",name);
        params.put("num",num);
        params.put("cantu",cantu);
        params.put("tel",tel);
        try {
            // If the file vanished since sentPicToNext wrote it, the request still goes out
            // without the picture.
            params.put("bigpic",new File(filepath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BaseConnect
                .doFinalPost(
                        "http://shebao.example/api.php/public/renzen",
                        params, new BaseAjaxCallBack(IdentityRZActivity.this) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showDialog();

                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                showToast(strMsg);
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(Object t) {
                                super.onSuccess(t);
                                // The dialog is closed before parsing, so a JSON error cannot
                                // leave it open.
                                mProgressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            t.toString());
                                    int code = jsonObject.optInt("code");
                                    // Only code 200 shows the confirmation and closes the screen;
                                    // any other code leaves the form as it is with no message.
                                    if(code==200){
                                        showToast("你的资料已提交成功，我们会在两个工作日为你认证");
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }
}
