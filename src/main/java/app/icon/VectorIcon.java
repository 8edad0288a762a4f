/*
 * A view that draws one filled vector path parsed from a binary icon buffer. setIcon checks the
 * header and builds iconPath from move, line and cubic commands. transformPath then scales and
 * centres that path into drawPath for the current size, onSizeChanged repeats this on resize, and
 * onDraw paints the result. The fill is either an explicit colour or, without one, a changeable
 * default colour. Repaint requests go through invalidatePending so at most one is outstanding
 * until the next draw, and a rejected buffer tints the background instead.
 */
package app.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.util.Size;
import android.widget.FrameLayout;

import styling.ViewStyler;
import lanrevan.ConfigHelper;
import util.LocaleUpdater;

public class VectorIcon extends FrameLayout{
	/**
	 * The static accessors below synchronize on the class when reading and writing this size,
	 * which all instances share.
	 */
	public static Size defaultDrawableSize = new Size(LocaleUpdater.dpToPx(24.0f), LocaleUpdater.dpToPx(24.0f));
	public final Path iconPath = new Path();
	public final RectF iconBounds = new RectF();
	public final Matrix iconMatrix = new Matrix();
	public final Paint paint;
	/**
	 * When true, fillColorValue is painted instead of defaultFillColor.
	 */
	public boolean hasFillColor = false;
	public int fillColorValue;
	public int defaultFillColor = ConfigHelper.getConfigColor(0xff000000,"NZIcon.FillColor.Default");
	/**
	 * Set when a repaint is requested and cleared in onDraw, so several icon or colour changes
	 * before a draw request only one repaint.
	 */
	public boolean invalidatePending = false;

	public VectorIcon(Context context){
		super(context);
		
		// Starts transparent; setIcon replaces this with a colour when it rejects a buffer and
		// sets it back to 0 for a valid one.
		setBackgroundColor(0);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(defaultFillColor);
	}

	public final RectF viewBounds = new RectF();
	public final Path drawPath = new Path();
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh){
		// left and top stay 0, so viewBounds spans the view's own coordinate space.
		viewBounds.right = w;
		viewBounds.bottom = h;
		transformPath(iconBounds,viewBounds,iconMatrix,iconPath,drawPath);
		// dont call invalidate here
		super.onSizeChanged(w,h,oldw,oldh);
	}

	// a utility function to apply a transformation to the icon vector so it fits the bounds
	public static void transformPath(RectF iconBounds, RectF viewBounds, Matrix iconMatrix, Path iconPath, Path drawPath) {
		// calculate scaling to fit iconPath to viewBounds
		float iconWidth = iconBounds.right - iconBounds.left;
		float iconHeight = iconBounds.bottom - iconBounds.top;
		float scaleWidth = viewBounds.right - viewBounds.left;
		float scaleHeight = viewBounds.bottom - viewBounds.top;

		// Zero sizes leave iconMatrix and drawPath unchanged, so a view not yet laid out keeps its
		// previous drawPath until onSizeChanged supplies real bounds.
		if (iconWidth == 0 || iconHeight == 0 || viewBounds.right == 0 || viewBounds.bottom == 0) {
			return;
		}

		// scaling to fit the view's bounds
		float scale;
		// The path is fitted by width first and switched to height when the scaled height would
		// overflow. Example: a 24x24 icon in a 48x32 view gives scale 2, but 24*2=48 exceeds 32,
		// so the scale becomes 32/24≈1.33 and the offsets below are (48-32)/2=8 and 0, centring it
		// horizontally.
		scale = scaleWidth / iconWidth;
		if (!(iconHeight * scale <= scaleHeight)) {
			scale = scaleHeight / iconHeight;
		}

		iconMatrix.reset();
		iconMatrix.postScale(scale, scale);
		iconMatrix.postTranslate((scaleWidth - iconWidth * scale) / 2, (scaleHeight - iconHeight * scale) / 2);

		// iconPath stays in icon units; only drawPath, which onDraw paints, holds the fitted
		// coordinates.
		iconPath.transform(iconMatrix,drawPath);
	}

	public static synchronized Size getDefaultDrawableSize(){
		return defaultDrawableSize;
	}

	public static synchronized void setDefaultDrawableSize(Size size){
		defaultDrawableSize = size;
	}

	@Override
	public final void onDraw(Canvas canvas){
		canvas.drawPath(drawPath,paint);

		invalidatePending = false;
	}

	public void setIcon(final byte[] drawableBuffer){
		int ret = 0;
		// A null buffer, or one shorter than the 20-byte header, falls back to defaultIconBytes.
		// Its result is indexed straight away, so it may not be null.
		final byte[] bytes = (drawableBuffer == null || drawableBuffer.length < 20) ? defaultIconBytes():drawableBuffer;

		// Header layout: bytes 0-1 hold a two-letter marker, byte 2 the type (must be 10) and byte
		// 3 the version (must be 2), with the width float at 12, the height float at 16 and
		// commands from 20; ret records which check failed, or stays 0.
		Path iconPath = this.iconPath;
		RectF iconBounds = this.iconBounds;
		// validate the buffer
		if((bytes[0] & 0xff) != 'N' || (bytes[1] & 0xff) != 'Z'){
			ViewStyler.L("NZ.NZIcon","invalid buffer passed to setIcon. it doesn't look like a valid NZIcon!");
			ret = -3;
		}else{
			// read type and version
			int type = (bytes[2] & 0xff);
			int version = (bytes[3] & 0xff);

			if(type != 0xa){

				ViewStyler.L("NZ.NZIcon","Invalid resource type passed to NZIcon. expected 10 received: " + type);

				ret = -1;
			}else if(version != 0x2){
				ViewStyler.L("NZ.NZIcon","this release can only render v.=2 NZIcons. received: " + version);
				ret = -2;
			}else{
				// read width and height
				iconBounds.right = readFloat(bytes,12);
				iconBounds.bottom = readFloat(bytes,16);
				// Resetting only after both checks pass means a rejected buffer never discards the
				// current path; iconBounds keeps left and top at 0, so the icon's origin is its
				// top-left corner.
				iconPath.reset();

				// read instructions....
				for(int i = 20; i < bytes.length;){
					// Each command is one opcode byte followed by big-endian floats: M and L take
					// 2 (9 bytes in all) and C takes 6 (25 bytes).
					byte instruction = (byte)(bytes[i] & 0xff);
					switch(instruction){
						case 'M':{
							// A command whose operands would run past the end stops parsing; the
							// path built so far is kept and closed after the loop.
							if(i + 9 > bytes.length){
								ViewStyler.L("NZ.NZIcon","truncated command: " + instruction);
								i = bytes.length;
								break;
							}
							float x = readFloat(bytes, i+1);
							float y = readFloat(bytes, i+5);
							i+=9;
							// Closing before every move ends the previous subpath, so each M
							// starts a new closed shape.
							iconPath.close();
							iconPath.moveTo(x, y);
							break;
						}
						case 'L':{
							if(i + 9 > bytes.length){
								ViewStyler.L("NZ.NZIcon","truncated command: " + instruction);
								i = bytes.length;
								break;
							}
							float x = readFloat(bytes, i+1);
							float y = readFloat(bytes, i+5);
							i += 9;
							iconPath.lineTo(x, y);
							break;
						}
						case 'C':{
							// the end point comes first, followed by the second and then the first control point
							if(i + 25 > bytes.length){
								ViewStyler.L("NZ.NZIcon","truncated command: " + instruction);
								i = bytes.length;
								break;
							}
							float x = readFloat(bytes, i+1);
							float y = readFloat(bytes, i+5);
							float cp2x = readFloat(bytes, i+9);
							float cp2y = readFloat(bytes, i+13);
							float cp1x = readFloat(bytes, i+17);
							float cp1y = readFloat(bytes, i+21);
							i += 25;
							iconPath.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
							break;
						}
						default:{
							ViewStyler.L("NZ.NZIcon","unknown command: " + instruction);
							// skip one byte and try to read the next instruction
							i++;
							break;
						}
					}
				}
				iconPath.close();
			}

		}

		// On any rejection, iconPath, iconBounds and drawPath are untouched, so the previously
		// parsed shape stays drawn over the tinted background.
		if(ret == 0){
			// A valid icon clears the colour that an earlier rejected buffer left.
			setBackgroundColor(0);
			// recalc path based on current sizes
			RectF viewBounds = this.viewBounds;
			viewBounds.right = getWidth();
			viewBounds.bottom = getHeight();
			transformPath(iconBounds,viewBounds,iconMatrix,iconPath,drawPath);
			// immediately reinvalidate the view so it updates
			if(!invalidatePending){
				// invalidate may only be called on the UI thread, so from other threads
				// postInvalidate queues the repaint there instead.
				if(Looper.myLooper() == Looper.getMainLooper()){
					invalidate();
				}else{
					postInvalidate();
				}
				invalidatePending = true;
			}
		}else{
			if(ret == -1){
				// invalid resource type. red
				setBackgroundColor(0xffff0000);
			}else if(ret == -2){
				// invalid resource version. currently only support v=2. green
				setBackgroundColor(0xff00ff00);
			}else if(ret == -3){
				// this is not a .nzicon
				setBackgroundColor(0xff00ffff);
			}
		}


	}

	public static float readFloat(byte[] bytes, int offset){
		// The four bytes form an IEEE-754 bit pattern, high byte first; for example 3F 80 00 00
		// gives 1.0f.
		int ret = ((bytes[offset]&0xff) << 24 | (bytes[offset+1]&0xff) << 16 | (bytes[offset+2]&0xff) << 8 | (bytes[offset+3] & 0xff));
		return Float.intBitsToFloat(ret);
	}
	
	public Integer getFillColor(){
		// Null means no explicit colour is set, even though the paint always holds some colour.
		if(hasFillColor){
			return paint.getColor();
		}else{
			return null;
		}
	}
	public void setFillColor(Integer color){
		// A null argument drops the explicit colour, and the paint goes back to defaultFillColor.
		if(color != null){
			paint.setColor(color);
			hasFillColor = true;
			fillColorValue = color;
		}else{
			hasFillColor = false;
		}
		
		if(hasFillColor){
			paint.setColor(fillColorValue);
		}else{
			paint.setColor(defaultFillColor);
		}
		if(!invalidatePending) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				invalidate();
			} else {
				postInvalidate();
			}
			invalidatePending = true;
		}
	}
	public void setDefaultFillColor(int color){
		defaultFillColor = color;
		// An explicit fill colour still wins, so the new default only shows once
		// setFillColor(null) clears it.
		if(hasFillColor){
			paint.setColor(fillColorValue);
		}else{
			paint.setColor(defaultFillColor);
		}
		if(!invalidatePending) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				invalidate();
			} else {
				postInvalidate();
			}
			invalidatePending = true;
		}
		
	}
	public byte[] defaultIconBytes(){
		// built-in placeholder icon, hex encoded
		String hex = "4e5a0a020000000000000000421240ec4210f2b04d4095ced941a50e22434095ced941ec4b924095ced941ec4b924095ced941a50e224340d829c741fcbbcd40b3af3341fcc61e4095faa241f56a3643417c04ea41fcbbcd417c04ea41fcbbcd40d829c741fcbbcd43417c04ea4210f007417c04ea4210f007417c04ea41fcbbcd43408ea2344210f007408ea2344210f007417c04ea4210f007430000000041fe8aa63c39fa1e420912904000708f4210fb5d430000000041a50e220000000041a50e220000000041fe8aa6434095ced941a50e224095ced941a50e220000000041a50e224d41ff0d504179b08a43421240834179b08a421240834179b08a41ff0d504179b08a4342124083408d566d42124083408d566d421240834179b08a4342006e983a1d4952420a3af2bc1fc0ff4212352b3ffbce724341a6820c3a1d495241a6820c3a1d495242006e983a1d49524341a6820c40947fcc41a6820c40947fcc41a6820c3a1d49524341ee776640947fcc41ee776640947fcc41a6820c40947fcc4341fa2a3940a7a03741f70dca409b4bfc41f2d88240946aac4341ff0e2240d63d7141ff08fc40c4b90041fd46a740b3f4714341ff0e224179b08a41ff0e224179b08a41ff0e2240d63d714d4206671e420fcccd434206095241ee7319420cd52c41fbe5df420cfee14208e04f43405fb7e900000000405fb7e9000000004206095241ee73194340010953404a7ad64003360c3ff994e040257e1d3f4dea674340543e4240ccf838401cfd0740b1a4503ffdb932408c159e43420551ec4210f2b0420551ec4210f2b040543e4240ccf8384342066752420fcc9842066752420fcc98420551ec4210f2b0";
		// The 1244 hex digits are read in pairs, high digit first, into 622 bytes, enough to pass
		// the 20-byte length check in setIcon.
		byte[] bytes = new byte[622];
		for(int i = 0; i < 1244; i += 2){
			int high = Character.digit(hex.charAt(i), 16) << 4;
			bytes[i / 2] = (byte)(Character.digit(hex.charAt(i + 1), 16) + high);
		}
		return bytes;
	}
}
