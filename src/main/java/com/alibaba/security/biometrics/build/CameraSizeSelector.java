/*
 * Picks camera preview and picture resolutions from a device's supported sizes. Preview selection
 * narrows candidates by a short-side range and relaxes that range in two steps. It then sorts the
 * candidates by how close each aspect ratio comes to the expected one and takes the first. Picture
 * selection sorts by distance from 640x480 and takes the first size that meets a width floor and a
 * ratio tolerance. The two Comparator inner classes hold the ranking rules, and the shared
 * instance is created lazily under the class lock.
 */
package com.alibaba.security.biometrics.build;

import android.hardware.Camera.Size;

import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 相机分辨率选择辅助类
 *
 *
 */

public class CameraSizeSelector {
    private Comparator<Size> previewComparator = new SizeDistanceComparator(640, 480);//距离目标较近的优先
    private Comparator<Size> pictureComparator = new SizeDistanceComparator(640, 480);//距离目标较近的优先
    private static CameraSizeSelector instance = null;

    private CameraSizeSelector() {

    }

    /**
     * 单例
     *
     * @return
     */
    public synchronized static CameraSizeSelector getInstance() {
        if (instance == null) {
            instance = new CameraSizeSelector();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * 按短边精度筛选集合
     *
     * @param origin        原始待选集合
     * @param shortEdge     短边最大像素
     * @param shortMinEdge  短边最小像素
     *
     */
    List<Size> filterByShortSide(List<Size> origin, int shortEdge, int shortMinEdge) {
        List<Size> result = new ArrayList<Size>();
        if (origin != null) {
            for (Size size : origin) {
                // Uses the shorter side so portrait and landscape sizes are judged alike; both
                // bounds are inclusive, e.g. 1280x720 passes for max 720, min 480.
                if (Math.min(size.width, size.height) <= shortEdge && Math.min(size.width, size.height) >= shortMinEdge) {
                    result.add(size);
                }
            }
        }

        return result;
    }


    /**
     * 相框比例比较器
     *
     *
     */
    public class AspectRatioComparator implements Comparator {

        protected float targetRatio = -1;

        public AspectRatioComparator(float targetAspectRatio) {
            this.targetRatio = targetAspectRatio;
        }

        //匹配最接近的宽高比
        public int compareRatio(Size object1, Size object2) {
            // A zero width or height in the first size returns a large negative value and in the
            // second a large positive one, so the ratio division below never sees a zero side.
            if ((object1.width == 0) || (object1.height == 0)) {
                return -100000;
            }
            if ((object2.width == 0) || (object2.height == 0)) {
                return 100000;
            }
            // Each size's score is the smaller deviation of width/height or height/width from the
            // target, times 1000, and the difference is truncated to int; for target 1.333,
            // 1280x720 scores about 444 and 640x480 about 0, so 640x480 sorts first. Gaps under
            // 0.001 compare equal.
            int diff =
                    (int) (1000 * Math.min(
                            Math.abs(object1.width * 1F / object1.height - targetRatio),
                            Math.abs(object1.height * 1F / object1.width - targetRatio)
                    )
                            - 1000 * Math
                            .min(Math.abs(object2.width * 1F / object2.height - targetRatio),
                                    Math.abs(object2.height * 1F / object2.width - targetRatio)));
            return diff;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareRatio((Size) arg0, (Size) arg1);
        }
    }

    /**
     * 通过距离来判定用那个分辨率,距离越小越优
     * 优先指定分辨率距离比较器
     *
     *
     */
    public class SizeDistanceComparator implements Comparator {

        protected int targetWidth = -1;
        protected int targetHeight = -1;

        public SizeDistanceComparator(int width, int height) {
            this.targetWidth = width;
            this.targetHeight = height;
        }

        /**
         * Sums the absolute width and height gaps to the target, skipping a dimension whose target
         * is not positive; against 640x480, 800x600 scores 280 and 640x360 scores 120, so 640x360
         * ranks ahead.
         */
        public int compareSize(Size object1, Size object2) {
            int distance1 = 0;
            int distance2 = 0;
            if (targetWidth > 0) {
                distance1 += Math.abs(targetWidth - object1.width);
                distance2 += Math.abs(targetWidth - object2.width);
            }
            if (targetHeight > 0) {
                distance1 += Math.abs(targetHeight - object1.height);
                distance2 += Math.abs(targetHeight - object2.height);
            }
            return distance1 - distance2;
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareSize((Size) arg0, (Size) arg1);
        }
    }


    /**
     * 选择合适的预览分辨率
     *
     * @param sizes         现有的尺寸
     * @param expectRatio   预期宽高比
     * @param maxShortSide  短边最大像素
     * @param minShortSide  短边最小像素
     *
     * @return
     */
    public Size choosePreviewSize(List<Size> sizes, float expectRatio, int maxShortSide, int minShortSide) {
        if (sizes == null) {
            return null;
        }
        LogUtil.d("getPropPreviewSize, screenRatio=" + expectRatio + ", maxShort=" + maxShortSide);
        if (LogUtil.ENABLE) {
            for (Size size : sizes) {
                LogUtil.d("w=" + size.width + ",h=" + size.height);
            }
        }
        // Each fallback only runs on an empty list: the second pass keeps the upper bound but
        // drops the lower, the third takes every size, so a non-empty input always leaves a
        // candidate for get(0).
        List<Size> candidates = new LinkedList<Size>();
        //按短边范围筛选
        candidates.addAll(filterByShortSide(sizes, maxShortSide, minShortSide));
        //如果无一满足条件，放宽短边下限
        if (candidates.size() == 0) {
            candidates.addAll(filterByShortSide(sizes, maxShortSide, 0));
        }

        //如果都不满足则用所有可选
        if (candidates.size() == 0) {
            candidates.addAll(sizes);
        }

        //寻找最合适的相机尺寸
        Collections.sort(candidates, new AspectRatioComparator(expectRatio));
        LogUtil.i("PreviewSize:" + "w = " + candidates.get(0).width + "h = " + candidates.get(0).height);
        return candidates.get(0);
    }

    /**
     * 选择相机提供的相同宽高比的分辨率,不在指定分辨率范围内采用默认的
     *
     * @param sizes         现有的尺寸
     * @param expectRatio   预期分辨率比例
     * @param shortPicSize  最小宽度
     * @return
     */
    public Size choosePictureSize(List<Size> sizes, float expectRatio, int shortPicSize) {
        if (sizes == null) {
            return null;
        }
        //按与640x480的距离从近到远排列
        Collections.sort(sizes, pictureComparator);
        //选择第一个宽度不小于指定值且宽高比接近的分辨率
        int expectSizeIndex = 0;
        // The index advances past each rejected size and stops at the first match; the floor is
        // tested against width, not the shorter side.
        for (Size size : sizes) {
            if (size.width >= shortPicSize) {
                if (matchesRatio(size, expectRatio)) {
                    LogUtil.i("PictureSize : " + "w = " + size.width + "h = " + size.height);
                    break;
                }
            }
            expectSizeIndex++;
        }
        //如果expectSizeIndex的值等于集合长度，我们取值为0.
        if (expectSizeIndex == sizes.size()) {
            // With no match the index equals the list size, so the fallback is the size nearest
            // 640x480.
            expectSizeIndex = 0;
        }
        //返回
        return sizes.get(expectSizeIndex);
    }


    public boolean matchesRatio(Size size, float ratio) {
        // Compares width/height only, without trying the inverted ratio as AspectRatioComparator
        // does; 640x480 gives 1.333, which matches 4/3 but not 1.778.
        float curRatio = size.width / (float) size.height;
        float diff = Math.abs((curRatio - ratio));
        if (diff <= 0.05) {
            return true;
        }
        return false;
    }


}
