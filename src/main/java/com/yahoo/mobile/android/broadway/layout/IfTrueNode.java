/*
 * Conditional layout node that, on each data bind, chooses between its "then" children, its "else"
 * children, or nothing. bindData remaps the data map and evaluates the condition expression, or,
 * when that key is empty, the has expression, into a three-state status. createNodeChildren then
 * either rebinds branch nodes that already exist or builds them from the stored layout maps.
 * computeRenderedChildren later reads the same status through includeChildNodes to pick which list
 * becomes the rendered children. The node creates no view of its own, applies no styles and
 * forwards dirtiness to its parent.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BindUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

@Keep
public class IfTrueNode extends LogicalNode {
	// (key, layout) defines the entire layout enclosed inside an <if> block.
	private String mHasKey;
	/**
	 * Expression evaluated against the remapped data; when non-empty it takes precedence over
	 * mHasKey in bindData.
	 */
	private String mConditionKey;
	/**
	 * Layout maps for the "then" branch, used only when mChildren is still empty at bind time.
	 */
	private List<Map<String, Object>> mThenLayout;
	/**
	 * Layout maps for the "else" branch; while null the else branch never builds or rebinds nodes.
	 */
	private List<Map<String, Object>> mElseLayout;

	// Represents the boolean value for an element's has/condition.
	// null indicates it doesn't have a value yet.
	private Boolean mHasStatus = null;
	/**
	 * Checked before mHasStatus in includeChildNodes, so a condition result overrides a has
	 * result.
	 */
	private Boolean mConditionStatus = null;

	/**
	 * Else-branch nodes kept apart from mChildren so both branches can stay built while only one
	 * is rendered.
	 */
	protected final ArrayList<CSSNode> mElseCaseChildren = new ArrayList<>(2);

	public IfTrueNode() {
	}

	/**
	 * Layout lists are shared by reference, while each child of both branches is deep-copied; the
	 * statuses are private to this class and not copied, so the copy stays undecided until its own
	 * bindData.
	 */
	public IfTrueNode(IfTrueNode node) {
		super(node);
		if (node == null) {
			return;
		}


		// Copy keys and layouts
		mHasKey = node.mHasKey;
		mConditionKey = node.mConditionKey;
		mElseLayout = node.mElseLayout;
		mThenLayout = node.mThenLayout;

		for (CSSNode child : node.mElseCaseChildren) {
			// Every child is cast to Node, so both lists must hold only Node instances.
			Node newChild = ((Node)child).deepCopy();
			addElseNode(newChild);
		}

		for (CSSNode child : node.mChildren) {
			Node newChild = ((Node)child).deepCopy();
			addNode(newChild);
		}
	}

	@Override
	public IfTrueNode deepCopy() {
		return  new IfTrueNode(this);
	}

	private List<Node> convertToNodeList(List<CSSNode> list) {
		ArrayList<Node> result = new ArrayList<>();
		for (CSSNode cssNode : list) {
			result.add((Node) cssNode);
		}

		return result;
	}

	/**
	 * A null status clears both branches so no stale nodes survive; otherwise only the chosen
	 * branch is rebound with the new data or, if empty, built from its layout maps.
	 */
	private void createNodeChildren(Map<String, Object> currentDataMapAfterRemapping) {
		Boolean shouldIncludeChildren = includeChildNodes();

		if (shouldIncludeChildren == null) {
			mChildren.clear();
			mElseCaseChildren.clear();
			return;
		}

		// Rendering 'if' or 'else'?
		ILayoutService layoutService = BroadwaySdk.sComponent.layoutService();
		if (shouldIncludeChildren) {
			// Rendering 'if'
			if (mChildren.size() > 0) {
				layoutService.bindNode(convertToNodeList(mChildren), currentDataMapAfterRemapping, mLayoutMap);
			} else {
				updateChildNode(mThenLayout, currentDataMapAfterRemapping);
			}
		} else {
			// Rendering 'else'
			List<Map<String, Object>> elseCaseLayout = getElseCaseLayout();
			if (elseCaseLayout != null) {
				if (mElseCaseChildren.size() > 0) {
					layoutService.bindNode(convertToNodeList(mElseCaseChildren), currentDataMapAfterRemapping, mLayoutMap);
				} else {
					// Create a new node
					layoutService.getNode(elseCaseLayout, currentDataMapAfterRemapping, mLayoutMap).subscribe(new Action1<List<Node>>() {

						@Override
						public void call(List<Node> elseNodes) {
							if (elseNodes == null) {
								return;
							}

							for (Node node : elseNodes) {
								addElseNode(node);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Truthiness rules: null is false, Booleans pass through, a String is true when non-empty (so
	 * "0" is true), and Integer, Long, Float or Double are false only when zero, e.g. 0.0 gives
	 * false; other Number types leave the previous status unchanged and any other object is true.
	 */
	private void setConditionStatus(Object value) {
		if (value == null) {
			mConditionStatus = Boolean.FALSE;
		} else if (value instanceof  Boolean) {
			mConditionStatus = (Boolean) value;
		} else if (value instanceof String) {
			mConditionStatus = ((String)value).length() == 0 ? false : true;
		} else if (value instanceof Number) {
			Number value_t = ((Number) value);

			if (value instanceof Integer) {
				mConditionStatus = ((Integer)value_t.intValue()) == 0 ? false : true;
			} else if (value instanceof Long) {
				mConditionStatus = ((Long)value_t.longValue()) == 0L ? false : true;
			} else if (value instanceof Float) {
				mConditionStatus = ((Float)value_t.floatValue()).compareTo(0f) == 0 ? false : true;
			} else if (value instanceof Double) {
				mConditionStatus = ((Double)value_t.doubleValue()).compareTo(0.0) == 0 ? false : true;
			}
		} else {
			mConditionStatus = Boolean.TRUE;
		}
	}

	/**
	 * Appends without any duplicate check.
	 */
	public void addElseNode(Node node) {
		mElseCaseChildren.add(node);
	}

	@Override
	public void addLogItems(StringBuilder builder) {
		super.addLogItems(builder);

		if (!TextUtils.isEmpty(mHasKey)) {
			builder.append(" - mHasKey: "); builder.append(mHasKey);
		}

		if (!TextUtils.isEmpty(mConditionKey)) {
			builder.append(" - mConditionKey: "); builder.append(mConditionKey);
		}

		if (mHasStatus != null) {
			builder.append(" - mHasStatus: "); builder.append(mHasStatus);
		}

		if (mConditionStatus != null) {
			builder.append(" - mConditionStatus: "); builder.append(mConditionStatus);
		}
	}

	@Override
	public void applyStyles(StyleSheet sheet) {

	}

	/**
	 * Set the styles present on the DOM node
	 */
	@Override
	public void applyInlineStyles() {

	}

	/**
	 * If both keys are set only the condition is evaluated; if neither is set the statuses keep
	 * their previous values, which are null before the first evaluation.
	 */
	@Override
	public void bindData(Map<String, Object> dataMap, BroadwayLayoutMap layoutMap) {
		super.bindData(dataMap, layoutMap);

		Map<String, Object> currentDataMapAfterRemapping = getDataMapAfterTemplateRemapping(dataMap);
		if (!TextUtils.isEmpty(mConditionKey)) {
			// Evaluate <if condition=".."> expression
			Object value = BindUtils.evaluateNonMustacheExpression(mConditionKey, currentDataMapAfterRemapping);
			setConditionStatus(value);
		} else if (!TextUtils.isEmpty(mHasKey)) {
			// Evaluate <if has=".."> expression
			Object value = BindUtils.evaluateNonMustacheExpression(mHasKey, currentDataMapAfterRemapping);
			setHasStatus(value);
		}

		// Bind all children nodes with the dataMap
		createNodeChildren(currentDataMapAfterRemapping);
	}

	/**
	 * IfTrue doesn't create a view object of its own. This function computes the rendered
	 * children of its if/else children nodes based on the result of evaluating its logical statement.
	 */
	@Override
	public void computeRenderedChildren() {
		// Must run after bindData, since it reads the statuses that bindData sets.
		Boolean shouldIncludeChildren = includeChildNodes();
		if (shouldIncludeChildren == null) {
			// Do nothing. No nodes included so nothing rendered
			mRenderedChildren = Collections.emptyList();
		} else if (shouldIncludeChildren) {
			// Rendering 'if'
			mRenderedChildren = computeAndGetAllRenderedChildren(mChildren);
		} else {
			// Rendering 'else'
			mRenderedChildren = computeAndGetAllRenderedChildren(mElseCaseChildren);
		}
	}

	/**
	 * Marks only the parent; a node without a parent does nothing.
	 */
	@Override
	public void dirty() {
		if (mParent != null) {
			mParent.dirty();
		}
	}

	/*package*/ Boolean getConditionStatus() {
		return mConditionStatus;
	}

	/**
	 * Get the  <else></else> case if exists
	 */
	public List<Map<String, Object>> getElseCaseLayout() {
		return mElseLayout;
	}

	/*package*/ Boolean getHasStatus() {
		return mHasStatus;
	}

	/**
	 * Returns true or false to render the "then" or "else" branch, and null when no expression has
	 * been evaluated yet.
	 */
	@Override
	public Boolean includeChildNodes() {
		if (mConditionStatus != null) {
			return mConditionStatus;
		}

		if (mHasStatus != null) {
			return mHasStatus;
		}

		return null;
	}

	/**
	 * Create the view for a node and add it as a child to its parent.
	 */
	@Override
	protected View createNodeViewInternal(Context context) {
		// IFTRUE view doesn't create a view of its own. Instead it adds its children directly into the parent.
		// No need to call populateNodeView().
		return null;
	}

	/**
	 * Null or empty input is ignored, keeping any earlier key; surrounding whitespace is trimmed.
	 */
	public void setConditionKey(String conditionKey) {
		if (!TextUtils.isEmpty(conditionKey)) {
			this.mConditionKey = conditionKey.trim();
		}
	}

	public void setElseLayout(List<Map<String, Object>> elseLayout) {
		this.mElseLayout = elseLayout;
	}

	public void setHasKey(String hasKey) {
		if (!TextUtils.isEmpty(hasKey)) {
			this.mHasKey = hasKey.trim();
		}
	}

	/**
	 * Presence test only: any non-null value, even false or an empty string, counts as true.
	 */
	private void setHasStatus(Object value) {
		if (value == null) {
			mHasStatus = Boolean.FALSE;
		} else {
			mHasStatus = Boolean.TRUE;
		}
	}

	public void setHasStatus(boolean status) {
		mHasStatus = status;
	}

	public void setThenLayout(List<Map<String, Object>> thenLayout) {
		this.mThenLayout = thenLayout;
	}

	/**
	 * Each "then" child and each "else" child is passed on its own as a single-element list, so
	 * both branches get remapping data whichever one is active.
	 */
	@Override
	public void storeRemappingData(Map<String, Object> parentDataMap) {
		int childCount = getActualChildCount();
		for (int i = 0; i < childCount; i++) {
			Node childNode = getActualChildAt(i);
			BindUtils.storeRemappingData(Collections.singletonList(childNode), parentDataMap);
		}

		for (int i = 0; i < mElseCaseChildren.size(); i++) {
			Node elseCaseChildNode = (Node) mElseCaseChildren.get(i);
			BindUtils.storeRemappingData(Collections.singletonList(elseCaseChildNode), parentDataMap);
		}
	}
}
