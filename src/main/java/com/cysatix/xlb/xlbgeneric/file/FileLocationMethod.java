/*
 * Enumerates named image and media variants: two avatar sizes, three picture sizes and four other
 * kinds.
 */
package com.cysatix.xlb.xlbgeneric.file;

public enum FileLocationMethod {
    /* 头像 */
    avatar_small,
    avatar_large,

    /* 正常图片 */
    picture_thumbnail,
    picture_bmiddle,
    picture_large,

    /* 其他 */
    emotion, // 表情
    cover,
    map,
    ecg
}
