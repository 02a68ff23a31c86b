/*
 * Parses an animation composition from a file or stream into an AEFragmentInfo that lists its
 * image layers with their visible time spans. When custom text infos are given,
 * buildFocusTimeLines first finds layers whose names contain "ReplaceableText" and gives each a
 * frame window, ordered by when it becomes visible. shiftLayer then moves keyframes in place so
 * that the ith window ends at the ith requested end time. The static layers list records which
 * layer names a pass has already shifted, and a repeated name gets its timing copied from the
 * first. After that the composition duration may be stretched, and addImageLayers collects image
 * layers recursively through pre-compositions; the loadSync overloads throw
 * InvalidArgumentException, while the load overloads parse on a pool thread and report through the
 * listener.
 */
package com.rd.vecore.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.rd.lib.utils.ThreadPoolUtils;
import com.rd.animation.AEComposition;
import com.rd.animation.model.animatable.AnimatablePath;
import com.rd.animation.model.animatable.AnimatableValue;
import com.rd.animation.model.layer.AELayer;
import com.rd.ae.ImageAsset;
import com.rd.animation.value.Keyframe;
import com.rd.animation.value.ScaleValue;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.models.AECustomTextInfo;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.AETextFocusTimeLine;
import com.rd.vecore.models.impl.AEFragmentInfoImpl;
import com.rd.vecore.models.impl.AEFragmentLayer;
import com.rd.vecore.models.impl.AEFragmentLayer.ImageTimeLine;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * AE片段
 * 
 */
public class AEFragmentUtils {

	/**
	 * AE片段加载异步操作监听
	 * 
	 */
	public interface AEFragmentListener {
		/**
		 * 加载完成
		 * 
		 * @param info
		 *            片段信息
		 */
		void onLoadComplete(AEFragmentInfo info);

		/**
		 * 加载失败
		 * 
		 * @param errorCode
		 *            错误码 参考{@link com.rd.vecore.VirtualVideo}中的RESULT_*
		 * @param errorMessage
		 *            错误信息
		 */
		void onLoadFailed(int errorCode, String errorMessage);
	}

	/**
	 * 同步加载AE
	 * 
	 * @param fragmentFile
	 *            文件路径
	 * @return {@link com.rd.vecore.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	public static AEFragmentInfo loadSync(String fragmentFile) throws InvalidArgumentException {
		// Passes no text infos and a zero duration, so no retiming happens: endFrame works out to
		// 0 and setDuration is skipped.
		return loadSync(fragmentFile, null, 0);
	}

	/**
	 * 同步加载AE
	 * 
	 * @param fragmentFile
	 *            文件路径
	 * @return {@link com.rd.vecore.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 *             参数异常
	 */
	public static AEFragmentInfo loadSync(String fragmentFile, List<AECustomTextInfo> textInfos, float duration) throws InvalidArgumentException {
		FileInputStream stream = null;
		try {
			// Opening failures such as a missing file surface as InvalidArgumentException with the
			// IOException message; the finally block closes the stream after parsing, whether
			// parsing succeeded or not.
			stream = new FileInputStream(fragmentFile);
			return loadSync(stream, textInfos, duration);
		} catch (IOException e) {
			throw new InvalidArgumentException(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 异步加载AE
	 * 
	 * @param fragmentFile
	 *            AE路径
	 */
	public static void load(String fragmentFile, final AEFragmentListener listener)
			throws InvalidArgumentException {
		try {
			// The opened stream is handed to the asynchronous load and is not closed here; failing
			// to open it is reported through onLoadFailed instead of being thrown.
			InputStream inputStream = new FileInputStream(fragmentFile);
			load(inputStream, listener);
		} catch (IOException e) {
			if (listener != null)
				listener.onLoadFailed(VirtualVideo.RESULT_CORE_ERROR_UNKNOWN, e.getMessage());
		}
	}

	/**
	 * 同步加载AE
	 * 
	 * @param aeFragment
	 *            输入流
	 * @return {@link com.rd.vecore.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 */
	public static AEFragmentInfo loadSync(InputStream aeFragment, List<AECustomTextInfo> textInfos, float duration) throws InvalidArgumentException {
		AEFragmentInfo info = null;
		if (aeFragment == null) {
			throw new InvalidArgumentException("null stream");
		}
		// Every exception from parsing, runtime errors from malformed data included, becomes the
		// same "Invalid AE fragment." message, so the cause appears only in the printed stack
		// trace.
		try {
			info = parseFragment(aeFragment, textInfos, duration);

			if (null == info) {
				throw new InvalidArgumentException("Invalid AE fragment.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new InvalidArgumentException("Invalid AE fragment.");
		}
		return info;
	}

	/**
	 * 同步加载AE
	 * 
	 * @param aeFragment
	 *            输入流
	 * @return {@link com.rd.vecore.models.AEFragmentInfo}
	 * @throws InvalidArgumentException
	 */
	public static AEFragmentInfo loadSync(InputStream aeFragment) throws InvalidArgumentException {
		return loadSync(aeFragment, null, 0);
	}

	/**
	 * 异步加载AE
	 * 
	 * @param aeFragment
	 *            AE数据流
	 */
	public static void load(final InputStream aeFragment, final AEFragmentListener listener)
			throws InvalidArgumentException {
		// A null stream is rejected on the caller's thread, before anything is scheduled.
		if (aeFragment == null) {
			throw new InvalidArgumentException("null stream");
		}
		try {
			// onBackground parses off the caller's thread and stores the outcome in the runnable's
			// own fields; onEnd reads them and calls exactly one listener method. onEnd has no
			// null check, so a listener is required here.
			ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

				public int errorCode;
				public String errorMessage;
				public AEFragmentInfo info;

				@Override
				public void onBackground() {
					try {
						// The asynchronous path always passes no text infos and zero duration, so
						// it never retimes text or stretches the composition.
						info = parseFragment(aeFragment, null, 0);
						if (info == null) {
							errorCode = VirtualVideo.RESULT_EDITOR_NO_MEDIA;
							errorMessage = "Invalid AE fragment.";
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorCode = VirtualVideo.RESULT_EDITOR_NO_MEDIA;
						errorMessage = "Invalid AE fragment.";
					}
				}

				@Override
				public void onEnd() {
					if (info != null) {
						listener.onLoadComplete(info);
					} else {
						listener.onLoadFailed(errorCode, errorMessage);
					}
				}
			});
			return;
		} catch (Exception e) {
			// Covers exceptions thrown while submitting the task, not parse failures, which reach
			// the listener.
			throw new InvalidArgumentException("Invalid AE frament", e);
		}
	}

	/**
	 * Returns null only when the loader returns no composition; otherwise it returns info whose
	 * layer list may be empty.
	 */
	public static AEFragmentInfo parseFragment(InputStream stream, List<AECustomTextInfo> textInfos, float duration) {
		AEFragmentInfoImpl aeInfo = null;
		AEComposition composition = AEComposition.Loader.load(stream, true);

		if (composition != null) {
			aeInfo = new AEFragmentInfoImpl(composition);
			List<AEFragmentLayer> images = new ArrayList<AEFragmentLayer>();
			float freq = composition.getFrameRate();
			float timelineDuration = 0;

			// Retiming runs only for a non-empty text list; each text info is paired with the
			// timeline at the same index.
			if (textInfos != null && textInfos.size() > 0) {
				List<AETextFocusTimeLine> timelines = buildFocusTimeLines(composition);
				int textSize = textInfos.size();
				int timelineSize = timelines.size();
				// Extra text infos or extra timelines beyond the shorter list are ignored.
				int size = textSize < timelineSize ? textSize : timelineSize;

				for (int i = 0; i < size; i++) {
					// The shared static list is created lazily and cleared for each text info, so
					// that within one pass every layer name is shifted only once.
					if (layers == null) {
						layers = new ArrayList<>();
					}
					layers.clear();
					AECustomTextInfo info = textInfos.get(i);
					AETextFocusTimeLine timeLine = timelines.get(i);

					// Worked example: at 25 fps an end time of 2 s is frame 50; with a timeline
					// end frame of 39 the offset is 50 - 39 + 1 = 12, and with a threshold of 10
					// that end boundary moves to 51.
					float offset = info.getEndTime() * freq - timeLine.getEndFrame() + 1;
					float threshold = timeLine.getStartFrame();

					// Keeps the largest requested end time, in seconds, as a lower bound for the
					// final duration.
					timelineDuration = Math.max(timelineDuration, info.getEndTime());

					for (AELayer layer : composition.getLayers()) {
						shiftLayer(layer, threshold, offset);
					}

					// Timelines are shifted like the keyframes, so later iterations compute
					// offsets from updated frames; the current timeline's end moves but its start,
					// equal to the threshold, does not.
					for (AETextFocusTimeLine otherTimeLine : timelines) {
						if (otherTimeLine.getStartFrame() > threshold) {
							otherTimeLine.setStartFrame(otherTimeLine.getStartFrame() + offset);
						}
						if (otherTimeLine.getEndFrame() > threshold) {
							otherTimeLine.setEndFrame(otherTimeLine.getEndFrame() + offset);
						}
					}
				}
			}

			duration = Math.max(timelineDuration, duration);
			// Seconds to frames, for example 4 s at 25 fps gives 100; a non-positive result leaves
			// the parsed duration unchanged.
			float endFrame = duration * freq;
			if (endFrame > 0) {
				composition.setDuration(endFrame);
			}

			for (AELayer layer : composition.getLayers()) {
				// Top-level layers start with a 0..0 parent window, which means no clipping.
				addImageLayers(composition.getAssetMap(), images, layer, 0, 0);
			}
			aeInfo.setLayers(images);
		}
		return aeInfo;
	}

	/**
	 * Each visible keyframe (value not 0) of an image layer becomes a span offset by the parent
	 * start. Spans are grouped into one AEFragmentLayer per refId, and a span identical to one
	 * already stored is skipped; pre-composition layers recurse with a window taken from their own
	 * visibility.
	 */
	public static void addImageLayers(Map<String, ImageAsset> assetMap,
									   List<AEFragmentLayer> images, AELayer layer, float start, float end) {
		if (layer.getLayerType().equals(AELayer.LayerType.Image)) {
			// The source duration is divided by 1000 and stored with each image timeline.
			float duration = layer.getSource().getDuration() / 1000f;

			spans:
			for (Keyframe<Float> visibilityKeyframe : layer
					.getVisibility()) {
				if (visibilityKeyframe.value.floatValue() != 0) {
					float s = visibilityKeyframe.getStartProgress() + start;
					float e =  visibilityKeyframe.getEndProgress() + start;
					// The end is clipped to the parent window only when that window is non-empty;
					// at the top level start equals end, so spans keep their own end.
					e = start < end ? Math.min(end, e) : e;

					// The first entry with a matching refId receives the span; a new entry is
					// created only when no entry matches.
					for (AEFragmentLayer image : images) {
						if (image.getRefId().equals(layer.getRefId())) {
							/*避免同时可见的资产产生两份时间轴*/
							for (AEFragmentInfo.TimeLine timeLine : image.getTimeLine()) {
								ImageTimeLine imageTimeLine = ((ImageTimeLine) timeLine);
								if (imageTimeLine.getStart() == s && imageTimeLine.getEnd() == e) {
									continue spans;
								}
							}
							image.addTimeLine(new ImageTimeLine(s, e, duration));
							continue spans;
						}
					}
					String name = layer.getName();
					String refId = layer.getRefId();

					AEFragmentLayer image = new AEFragmentLayer(name, refId, duration);
					image.addTimeLine(new ImageTimeLine(s, e, duration));

					// The rectangle comes from the asset's size; when the refId has no asset, no
					// rectangle is set.
					ImageAsset asset = assetMap.get(layer.getRefId());
					if (asset != null) {
						image.setRect(new RectF(0, 0, asset.getWidth(), asset.getHeight()));
					}
					images.add(image);
				}
			}
		} else if (layer.getLayerType().equals(AELayer.LayerType.PreComp)) {
			// Each visible keyframe overwrites the window, so only the last one counts. Inside a
			// valid parent window the child window starts at the parent start and lasts as long as
			// the keyframe, clipped to the parent end: parent [2,5] with keyframe 0..1 gives
			// [2,3], and keyframe 1..4 gives [2,5].
			float preStart = 0;
			float preEnd = 0;
			for (Keyframe<Float> visibilityKeyframe : layer
					.getVisibility()) {
				if (visibilityKeyframe.value.floatValue() != 0) {
					if (start < end && start >= 0) {
						preStart = start;
						preEnd = Math.min(end, visibilityKeyframe.getEndProgress() - visibilityKeyframe.getStartProgress() + start);
					} else {
						preStart = visibilityKeyframe.getStartProgress();
						preEnd = visibilityKeyframe.getEndProgress();
					}
				}
			}
			// Children are looked up on the source by this layer's refId; a null list means no
			// recursion.
			List<AELayer> childLayers = layer.getSource().getChildLayers(
					layer.getRefId());
			if (childLayers != null) {
				for (AELayer childLayer : childLayers) {
					addImageLayers(assetMap, images, childLayer, preStart, preEnd);
				}
			}
		}
	}

	/**
	 * visibleStart is the start frame of the last visibility keyframe whose value is exactly 1, or
	 * 0 if there is none. The result is the smallest end frame among the position, rotation,
	 * scale, opacity and path keyframes that end after it.
	 */
	public static float getEarliestKeyTime(AELayer layer) {
		List<Float> frames = new ArrayList<>();

		float visibleStart = 0;
		for (Keyframe<Float> visibilityKeyframe : layer
				.getVisibility()) {
			if (visibilityKeyframe.value.floatValue() == 1) {
				visibleStart = visibilityKeyframe.startFrame;
			}
		}

		for (Keyframe<PointF> position : layer.getTransform().getPosition().getKeyframes()) {
			if (position.endFrame > visibleStart) {
				frames.add(position.endFrame);
			}
		}
		for (Keyframe<Float> rotation : layer.getTransform().getRotation().getKeyframes()) {
			if (rotation.endFrame > visibleStart) {
				frames.add(rotation.endFrame);
			}
		}
		for (Keyframe<ScaleValue> scale : layer.getTransform().getScale().getKeyframes()) {
			if (scale.endFrame > visibleStart) {
				frames.add(scale.endFrame);
			}
		}
		for (Keyframe<Float> opacity : layer.getTransform().getOpacity().getKeyframes()) {
			if (opacity.endFrame > visibleStart) {
				frames.add(opacity.endFrame);
			}
		}

		AnimatableValue<PointF, PointF> movePath = layer.getTransform().getPath();
		if (movePath instanceof AnimatablePath) {
			for (Keyframe<PointF> point : ((AnimatablePath) movePath)
					.getPoints()) {
				if (point.endFrame > visibleStart) {
					frames.add(point.endFrame);
				}
			}
		}

		// When no keyframe ends after visibleStart the list is empty and Collections.min throws
		// NoSuchElementException; loadSync turns this into InvalidArgumentException.
		return Collections.min(frames);
	}

	/**
	 * Holds the layers already shifted in the current text pass; parseFragment creates and clears
	 * it, and shiftLayer reads it and appends to it, so it must be non-null before shiftLayer
	 * runs.
	 */
	public static List<AELayer> layers;

	/**
	 * Builds one frame window per distinct replaceable text layer, in order of visibility start,
	 * and each window runs until the next text layer becomes visible.
	 */
	public static List<AETextFocusTimeLine> buildFocusTimeLines(
			AEComposition composition) {
		List<AETextFocusTimeLine> timelines = new ArrayList<>();

		List<AELayer> textFocusLayers = new ArrayList<>();
		for (AELayer layer : composition.getLayers()) {
			List<AELayer> textLayers = findReplaceableTextLayers(layer);
			textFocusLayers.addAll(textLayers);
		}

		// 摒除相同
		for (int i = 0; i < textFocusLayers.size() - 1; i++) {
			// The backward inner loop removes later layers with the same name without skipping
			// indexes, so the first occurrence of each name is kept.
			for (int j = textFocusLayers.size() - 1; j > i; j--) {
				if (textFocusLayers.get(j).getName()
						.equals(textFocusLayers.get(i).getName())) {
					textFocusLayers.remove(j);
				}
			}
		}
		// Orders layers by the start frame of their last visibility keyframe with value 1; the
		// difference is cast to int.
		Collections.sort(textFocusLayers, new Comparator<AELayer>() {

			@Override
			public int compare(AELayer lhs, AELayer rhs) {

				float lhsEndFrame = 0;
				for (Keyframe<Float> visibilityKeyFrame : lhs.getVisibility()) {
					if (visibilityKeyFrame.value.floatValue() == 1) {
						lhsEndFrame = visibilityKeyFrame.startFrame;
					}
				}

				float rhsEndFrame = 0;
				for (Keyframe<Float> visibilityKeyFrame : rhs.getVisibility()) {
					if (visibilityKeyFrame.value.floatValue() == 1) {
						rhsEndFrame = visibilityKeyFrame.startFrame;
					}
				}
				return (int) (lhsEndFrame - rhsEndFrame);
			}
		});

		for (int i = 0; i < textFocusLayers.size(); i++) {
			AELayer layer = textFocusLayers.get(i);

			// getEarliestKeyTime runs for every layer, even the first, whose start is replaced
			// below, so it can throw for any of them.
			float start = getEarliestKeyTime(layer);
			float end = 0;
			// The last layer ends where its own visibility ends; every other layer ends where the
			// next layer's visibility starts.
			if (i == textFocusLayers.size() - 1) {
				for (Keyframe<Float> visibilityKeyFrame : layer
						.getVisibility()) {
					if (visibilityKeyFrame.value.floatValue() == 1) {
						end = visibilityKeyFrame.endFrame;
					}
				}
			} else {
				for (Keyframe<Float> visibilityKeyFrame : textFocusLayers.get(i + 1).getVisibility()) {
					if (visibilityKeyFrame.value.floatValue() == 1) {
						end = visibilityKeyFrame.startFrame;
					}
				}
			}

			// 采用关键帧可见的起始点
			if (i == 0) {
				for (Keyframe<Float> visibilityKeyFrame : layer
						.getVisibility()) {
					if (visibilityKeyFrame.value.floatValue() == 1) {
						start = visibilityKeyFrame.startFrame;
					}
				}
			}
			timelines.add(new AETextFocusTimeLine(start, end));
		}

		return timelines;
	}

	/**
	 * Collects depth-first every image layer whose name contains "ReplaceableText", recursing
	 * through pre-composition children.
	 */
	public static List<AELayer> findReplaceableTextLayers(
			AELayer layer) {
		List<AELayer> layers = new ArrayList<>();
		if (layer.getLayerType().equals(AELayer.LayerType.Image)
				&& layer.getName().contains("ReplaceableText")) {
			layers.add(layer);
		}

		if (layer.getLayerType().equals(AELayer.LayerType.PreComp)) {
			List<AELayer> childLayers = layer.getSource().getChildLayers(
					layer.getRefId());
			if (childLayers != null) {
				for (AELayer childLayer : childLayers) {
					List<AELayer> textLayers = findReplaceableTextLayers(childLayer);
					layers.addAll(textLayers);
				}
			}
		}

		return layers;
	}

	/**
	 * Boundaries strictly after the threshold move by the offset, and boundaries at or before it
	 * stay. With threshold 10 and offset 12, a keyframe 10..39 becomes 10..51.
	 */
	public static void shiftLayer(AELayer layer, float threshold, float offset) {
		// A layer whose name is already handled takes that layer's frame timing instead of being
		// shifted a second time.
		for (AELayer handled : layers) {
			if (handled.getName().equals(layer.getName())) {
				copyAnimation(layer, handled);
				return;
			}
		}
		layers.add(layer);
		String line = "name:" + layer.getName() + ",type:" + layer.getLayerType() + "---------------------------";
		for (Keyframe<Float> inout : layer.getVisibility()) {
			if (inout.startFrame > threshold) {
				inout.startFrame += offset;
			}
			if (inout.endFrame > threshold) {
				inout.endFrame += offset;
			}
			line += "inout:" + "value:" + inout.value + ",se:" + inout.startFrame + "---" + inout.endFrame;
		}

		for (Keyframe<PointF> ap : layer.getTransform().getPosition().getKeyframes()) {
			if (ap.startFrame > threshold) {
				ap.startFrame += offset;
			}
			if (ap.endFrame > threshold) {
				ap.endFrame += offset;
			}
			line += "ap:" + ap.startFrame + "---" + ap.endFrame;
		}
		for (Keyframe<Float> ro : layer.getTransform().getRotation().getKeyframes()) {
			if (ro.startFrame > threshold) {
				ro.startFrame += offset;
			}
			if (ro.endFrame > threshold) {
				ro.endFrame += offset;
			}
			line += "opacity:" + ro.startFrame + "---" + ro.endFrame;
		}
		for (Keyframe<ScaleValue> s : layer.getTransform().getScale().getKeyframes()) {
			if (s.startFrame > threshold) {
				s.startFrame += offset;
			}
			if (s.endFrame > threshold) {
				s.endFrame += offset;
			}
		}
		for (Keyframe<Float> o : layer.getTransform().getOpacity().getKeyframes()) {
			if (o.startFrame > threshold) {
				o.startFrame += offset;
			}
			if (o.endFrame > threshold) {
				o.endFrame += offset;
			}
		}
		AnimatableValue<PointF, PointF> path = layer.getTransform().getPath();
		if (path instanceof AnimatablePath) {
			for (Keyframe<PointF> point : ((AnimatablePath) path).getPoints()) {
				if (point.startFrame > threshold) {
					point.startFrame += offset;
				}
				if (point.endFrame > threshold) {
					point.endFrame += offset;
				}
			}
		}
		// Pre-composition children are shifted with the same threshold and offset, and they pass
		// through the same name check.
		if (layer.getLayerType().equals(AELayer.LayerType.PreComp)) {
			List<AELayer> childLayers = layer.getSource().getChildLayers(
					layer.getRefId());
			if (childLayers != null) {
				for (AELayer childLayer : childLayers) {
					shiftLayer(childLayer, threshold, offset);
				}
			}

		}
	}

	/**
	 * Copies frame timing from d onto s index by index, up to the shorter list.
	 */
	public static void copyAnimation(AELayer s, AELayer d) {
		for (int i = 0; i < Math.min(s.getVisibility().size(),
				d.getVisibility().size()); i++) {
			s.getVisibility().get(i).startFrame = d.getVisibility().get(i).startFrame;
			s.getVisibility().get(i).endFrame = d.getVisibility().get(i).endFrame;
		}
		List<Keyframe<PointF>> spositions = s.getTransform().getPosition().getKeyframes();
		List<Keyframe<PointF>> dpositions = d.getTransform().getPosition().getKeyframes();
		for (int i = 0; i < Math.min(spositions.size(), dpositions.size()); i++) {
			spositions.get(i).startFrame = dpositions.get(i).startFrame;
			spositions.get(i).endFrame = dpositions.get(i).endFrame;
		}
		List<Keyframe<Float>> srotations = s.getTransform().getRotation().getKeyframes();
		List<Keyframe<Float>> drotations = d.getTransform().getRotation().getKeyframes();
		for (int i = 0; i < Math.min(srotations.size(), drotations.size()); i++) {
			srotations.get(i).startFrame = drotations.get(i).startFrame;
			srotations.get(i).endFrame = drotations.get(i).endFrame;
		}
		List<Keyframe<ScaleValue>> sscales = s.getTransform().getScale().getKeyframes();
		List<Keyframe<ScaleValue>> dscales = d.getTransform().getScale().getKeyframes();
		for (int i = 0; i < Math.min(sscales.size(), dscales.size()); i++) {
			sscales.get(i).startFrame = dscales.get(i).startFrame;
			sscales.get(i).endFrame = dscales.get(i).endFrame;
		}
		List<Keyframe<Float>> sopacities = s.getTransform().getOpacity().getKeyframes();
		List<Keyframe<Float>> dopacities = d.getTransform().getOpacity().getKeyframes();
		for (int i = 0; i < Math.min(sopacities.size(), dopacities.size()); i++) {
			sopacities.get(i).startFrame = dopacities.get(i).startFrame;
			sopacities.get(i).endFrame = dopacities.get(i).endFrame;
		}
		AnimatableValue<PointF, PointF> spath = s.getTransform().getPath();
		AnimatableValue<PointF, PointF> dpath = d.getTransform().getPath();
		if (spath instanceof AnimatablePath && dpath instanceof AnimatablePath) {
			for (int i = 0; i < Math.min(((AnimatablePath) spath).getPoints()
					.size(), ((AnimatablePath) dpath).getPoints().size()); i++) {
				((AnimatablePath) spath).getPoints().get(i).startFrame = ((AnimatablePath) dpath)
						.getPoints().get(i).startFrame;
				((AnimatablePath) spath).getPoints().get(i).endFrame = ((AnimatablePath) dpath)
						.getPoints().get(i).endFrame;
			}
		}

		// Children are paired by index, and only when both child lists exist; only frame timings
		// are copied, never keyframe values.
		if (s.getLayerType().equals(AELayer.LayerType.PreComp)) {
			List<AELayer> schildLayers = s.getSource().getChildLayers(
					s.getRefId());
			List<AELayer> dchildLayers = d.getSource().getChildLayers(
					d.getRefId());
			if (schildLayers != null && dchildLayers != null) {
				for (int i = 0; i < Math.min(schildLayers.size(),
						dchildLayers.size()); i++) {
					copyAnimation(schildLayers.get(i), dchildLayers.get(i));
				}
			}

		}
	}

}
