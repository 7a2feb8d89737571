/*
 * Supplies a Gallery with square icon views whose drawable names come from one of several fixed
 * lists, chosen by the category number passed to the constructor. Category 1 is built at
 * construction from the icon-use history for the current mode, topped up with the default icons.
 * getView resolves each name to a drawable resource on every call. createReflectedImages
 * separately prebuilds mirrored, faded bitmaps into mImages. Both index the same mImagesId array,
 * and getCount reads mImages, so the two arrays must keep equal length.
 */
package info.androidx.daycalf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import info.androidx.daycalf.db.Iconhistory;
import info.androidx.daycalf.db.IconhistoryDao;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	
    int mGalleryItemBackground;
    /**
     * One slot per entry of mImagesId; only createReflectedImages fills it, and until then every
     * slot is null.
     */
    private ImageView[] mImages;
    private FileInputStream fis;
    private String mSelectMode;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of every icon view; the constructor replaces the default 70 with a
     * twelfth of the screen height.
     */
    private int mIconheight = 70;
    private String mCate = "";
    /**
     * Refers to one of the static arrays rather than a copy, so writing through it would change
     * that array for every adapter.
     */
    public String [] mImagesId;

    private Context mContext;

    /**
     * Default icon names; its length (21) also caps the history-based list built in setCate099.
     */
    public static final String[] mImageIds = {
        "y0001","y0002","y0003","y0051","y0004","y0005","y0006","y0007",
        "y0008","y0009","y0010","y0011","y0012","y0013","y0014","y0015",
        "y0016","y0017","y0018","y0019","y0020"
    };
    /**
     * Each constructor call rebuilds this through setCate099, so the most recently built adapter's
     * mode decides its contents for all readers.
     */
    public static String[] mCate099Ids;

    public static final String[] mCatea01Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea02Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea03Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea04Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea05Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea06Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea07Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea08Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea09Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea10Ids = {
        "z0054","z0055"
    };
    public static final String[] mCatea11Ids = {
        "z0054","z0055"
    };
    
    public ImageAdapter(Context c,String selectMode,int cate) {
        mContext = c;
        //アイコンサイズの設定
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        // For example, a 960-pixel-tall display gives 80-pixel icons.
        mIconheight = display.getHeight()/12;
        
        mSelectMode = selectMode;
        mCate = String.valueOf(cate);
        inflater = (LayoutInflater)mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Must run before the branch below, because category 1 reads the mCate099Ids it builds.
        setCate099();
        // Category numbers are compared as strings. 0 maps to the defaults, 1 to history, and 2
        // through 12 to mCatea01Ids through mCatea11Ids; any other value falls back to the
        // defaults.
        if(mCate.equals("0")){
	        mImages = new ImageView[mImageIds.length];
	        mImagesId = mImageIds;
        }else if(mCate.equals("1")){
	        mImages = new ImageView[mCate099Ids.length];
	        mImagesId = mCate099Ids;
        }else if(mCate.equals("2")){
	        mImages = new ImageView[mCatea01Ids.length];
	        mImagesId = mCatea01Ids;
        }else if(mCate.equals("3")){
	        mImages = new ImageView[mCatea02Ids.length];
	        mImagesId = mCatea02Ids;
        }else if(mCate.equals("4")){
	        mImages = new ImageView[mCatea03Ids.length];
	        mImagesId = mCatea03Ids;
        }else if(mCate.equals("5")){
	        mImages = new ImageView[mCatea04Ids.length];
	        mImagesId = mCatea04Ids;
        }else if(mCate.equals("6")){
	        mImages = new ImageView[mCatea05Ids.length];
	        mImagesId = mCatea05Ids;
        }else if(mCate.equals("7")){
	        mImages = new ImageView[mCatea06Ids.length];
	        mImagesId = mCatea06Ids;
        }else if(mCate.equals("8")){
	        mImages = new ImageView[mCatea07Ids.length];
	        mImagesId = mCatea07Ids;
        }else if(mCate.equals("9")){
	        mImages = new ImageView[mCatea08Ids.length];
	        mImagesId = mCatea08Ids;
        }else if(mCate.equals("10")){
	        mImages = new ImageView[mCatea09Ids.length];
	        mImagesId = mCatea09Ids;
        }else if(mCate.equals("11")){
	        mImages = new ImageView[mCatea10Ids.length];
	        mImagesId = mCatea10Ids;
        }else if(mCate.equals("12")){
	        mImages = new ImageView[mCatea11Ids.length];
	        mImagesId = mCatea11Ids;
		}else{
	        mImages = new ImageView[mImageIds.length];
	        mImagesId = mImageIds;
	    }			        
    }

    /**
     * Lists the history ids first, then appends each default id that is not already present,
     * stopping once the list holds mImageIds.length entries.
     */
    private void setCate099(){
    	IconhistoryDao _IconhistoryDao = new IconhistoryDao(mContext);
    	List<String> markIds = new ArrayList<String>();
    	//最初にイメージアイコンを表示する使用頻度履歴テーブルからリストを取得する
    	List<Iconhistory> iconhistoryList = _IconhistoryDao.list("mode = ?",new String[]{mSelectMode},"hidukei DESC");
    	if(iconhistoryList.size()>0){
			// If reading the ids throws, the ids collected so far are kept and the defaults are
			// still appended.
			try{
				int cnt = 0;
	        	for(Iconhistory c : iconhistoryList){
	        		markIds.add(c.getMarkid());
	        		// At most mImageIds.length history ids (21 with 21 defaults) are taken.
	        		if(cnt>=mImageIds.length-1)
	        			break;
	        		cnt++;
	        	}
			}catch(Exception e){}
    	}else{
    		mCate099Ids = new String[]{};
    	}
        // Example: history ids a, b and y0005 give three entries. The loop then adds the defaults,
        // skipping y0005, until the list reaches 21, so y0019 and y0020 are left out. With no
        // history, all 21 defaults are used in order.
        for(int i=0; i<mImageIds.length; i++){
        	Boolean exists =false;
        	for(String str : markIds){
        		if(str.equals(mImageIds[i])){
        			exists = true;
        			break;
        		}
        	}
        	if(exists==false){
        		// Defaults are added only while the list is below mImageIds.length.
        		if(markIds.size()>=mImageIds.length){
        			break;
        		}
        		markIds.add(mImageIds[i]);
        	}
       	}
        mCate099Ids = markIds.toArray(new String[]{});
    }

    /**
     * For each name in mImagesId, builds a bitmap one and a half times the icon's height. It holds
     * the icon on top, a 4-pixel band drawn with a default Paint at the icon's lower edge, and the
     * icon's lower half mirrored beneath. The lower part is then faded toward full transparency.
     * Views go into mImages in the same order as mImagesId, and the method returns true in every
     * case.
     */
    public boolean createReflectedImages() {
    	boolean rBool = true;
        int i=0;
        for(String s : mImagesId){
	        int iId = mContext.getResources().getIdentifier(s, "drawable", mContext.getPackageName());
	    	Bitmap originalImage = BitmapFactory.decodeResource(mContext.getResources(),iId); 
	        int width = originalImage.getWidth();
	        int height = originalImage.getHeight();
	
	
	        //This will not scale but will flip on the Y axis
	        Matrix matrix = new Matrix();
	        // Scaling y by -1 mirrors the copied strip top to bottom.
	        matrix.preScale(1, -1);
	
	        //Create a Bitmap with the flip matrix applied to it.
	        //We only want the bottom half of the image
	        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 
	            0, height/2, width, height/2, matrix, false);
	
	        //Create a new bitmap with same width but taller to fit reflection
	        Bitmap bitmapWithReflection = Bitmap.createBitmap(width, 
	            (height + height/2), Bitmap.Config.ARGB_8888);
	
	        //Create a new Canvas with the bitmap that's big enough for
	        //the image plus gap plus reflection
	        Canvas canvas = new Canvas(bitmapWithReflection);
	        //Draw in the original image
	        canvas.drawBitmap(originalImage, 0, 0, null);
	        //Draw in the gap
	        Paint defaultPaint = new Paint();
	        canvas.drawRect(0, height, width, height + 4, defaultPaint);
	        //Draw in the reflection
	        canvas.drawBitmap(reflectionImage,0, height + 4, null);
	        
	        //Create a shader that is a linear gradient that covers the reflection
	        Paint paint = new Paint(); 
	        // With DST_IN the existing pixels keep their colour, but their alpha is multiplied by
	        // the gradient's, which runs from 0x70 down to 0. For example, a 100×100 icon gives a
	        // 100×150 bitmap whose rows from y=100 downward fade out this way.
	        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
	            bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff, 
	            Shader.TileMode.CLAMP); 
	        //Set the paint to use this shader (linear gradient)
	        paint.setShader(shader); 
	        //Set the Transfer mode to be porter duff and destination in
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
	        //Draw a rectangle using the paint with our linear gradient
	        canvas.drawRect(0, height, width,bitmapWithReflection.getHeight() + 4, paint); 
	        
	
	        ImageView imageView = new ImageView(this.mContext);
	        imageView.setImageBitmap(bitmapWithReflection);
	        imageView.setLayoutParams(new Gallery.LayoutParams(
	                mIconheight,
	                mIconheight));
	        // FIT_XY stretches the taller-than-wide bitmap to fill the square view.
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);        
	        mImages[i] = imageView;
	        i=i+1;
        }
        return rBool;
    }

    public int getCount() {
        // The constructor sizes mImages to match mImagesId, so this is also the number of names.
        return mImages.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable name, not a view.
        return mImagesId[position];
   }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// Each call creates a fresh ImageView; convertView is not reused.
    	ImageView drawImg = new ImageView(this.mContext);
    	int resId;
    	// getIdentifier returns 0 when the package has no drawable of that name.
    	resId = mContext.getResources().getIdentifier(mImagesId[position], "drawable", mContext.getPackageName());
    	if(resId==0){
    		//見つからない場合は先頭のアイコンを使う
        	resId = mContext.getResources().getIdentifier(mImagesId[0], "drawable", mContext.getPackageName());
    	}
        drawImg.setImageResource(resId);    	
        drawImg.setLayoutParams(new Gallery.LayoutParams(
                mIconheight,
                mIconheight));

        // The cast on the next line relies on setImageResource having produced a BitmapDrawable.
        drawImg.setScaleType(ImageView.ScaleType.FIT_XY);        
        ((BitmapDrawable)drawImg.getDrawable()).setAntiAlias(true);
        return drawImg;
    }

    public float getScale(boolean focused, int offset) {
        // Halves the scale for each unit of |offset|: 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25.
        // The focused flag does not affect the result.
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }

}
