/*
 * Shared request codes and string keys used when taking photos or picking them from the album.
 */
package com.cysatix.xlb.xlbgeneric.util;

public class LibraryContantsUtil {
	/**
	 * The two codes differ, so a result handler can tell a camera result from an album result.
	 */
	public static final int REQUEST_CODE_CAMERA=277;//拍照
	public static final int REQUEST_CODE_PHOTO=2012;//相册
	
	public static final String MAX_PHOTO_COUNT="max_count";//最多选择相册张数
	public static final String PHOTO_TYPE="photo_type";//拍照or相册选择
	public static final String PHOTO_RESULT="photo_result";//返回值
	public static final String PHOTO_CLIP_SCALE="photo_clip_scale";//截图比例
	
	public static final String PHOTO_CAREMA_PATH="carema";//大图拍照临时路径	
	public static final String APP_NAME="xfj";
}
