package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 实验定义
 */
public class Experiment implements Comparable<Experiment> {

    /**
     * 表示不选择任何变体的覆盖变体名称
     */
    public static final String VARIANT_NAME_NONE = "___none___";

    /**
     * 默认实验名
     */
    public static final String EXPERIMENT_NAME_DEFAULT = "default";

    /**
     * 实验的名称。
     */
    public String name;

    /**
     * 此实验的变体，按变体名称索引。
     *
     * @see #getVariants()
     *
     * @see #setVariantList(Map)
     */
    public Map<String, Variant> variants = new HashMap<>();

    /**
     * 赋值变量名
     */
    public String assignedVariantName;

    /**
     * 重写变量名
     */
    public String overriddenVariantName;

    /**
     * 实验定义的空构造函数
     */
    public Experiment() {
    }

    /**
     * 实验定义的拷贝构造函数（浅拷贝，变体集合共享）
     *
     * @param experiment 用于克隆的 <code>Experiment</code> 对象
     */
    public Experiment(final Experiment experiment) {
        this.name = experiment.name;
        // Shares the same map instance, so adding variants to the copy also changes the source.
        this.variants = experiment.variants;
        this.assignedVariantName = experiment.assignedVariantName;
        this.overriddenVariantName = experiment.overriddenVariantName;
    }

    /**
     * 将 <code>Variant</code> 添加到实验中，
     * 以 {@link Variant#getName()} 为键。
     *
     * @param variant 要添加的 <code>Variant</code> 对象
     */
    public void add(Variant variant) {
        variants.put(variant.getName(), variant);
    }

    /**
     * 将当前实验与另一个实验<code>Experiment</code>进行比较，
     * 使用它们的 {@link #getActiveVariantName()} 值作为比较运算符。
     *
     * @param experiment 要比较的 <code>Experiment</code>
     *
     * @return 0 如果两者都为 <code>null</code><br/>
     * -1 如果当前 {@link #getActiveVariantName()} 为<code>null</code><br/>
     * 1 如果 <code>experiment.getActiveVariantName()</code> 为<code>null</code><br/>
     * 否则为两个名称按字典顺序比较的结果。
     */
    @Override
    public int compareTo(Experiment experiment) {
        String activeVariantName = this.getActiveVariantName();
        String exptActiveVariantName = experiment.getActiveVariantName();
        // XOR is true when exactly one name is null; a null name sorts before any non-null one.
        if (activeVariantName == null ^ exptActiveVariantName == null) {
            if (activeVariantName == null) {
                return -1;
            }
            return 1;
        } else if (activeVariantName == null && exptActiveVariantName == null) {
            return 0;
        } else {
            // Both names are non-null here, so the string comparison cannot throw.
            return activeVariantName.compareTo(exptActiveVariantName);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        // Equality compares only active variant names, so two experiments with different names but
        // the same active variant are equal. hashCode is not overridden, so equal instances may
        // hash differently.
        return this.compareTo((Experiment) obj) == 0;
    }

    /**
     * 检索当前激活的变体：优先使用覆盖的变体名称，其次是分配的变体名称。
     *
     * @return 激活的 <code>Variant</code>；若覆盖为 {@link #VARIANT_NAME_NONE} 或没有变体，则为 <code>null</code>
     */
    public Variant getActiveVariant() {
        // An override takes priority over the assignment, even when it names a variant that is
        // absent and the lookup yields null.
        if (getOverriddenVariantName() != null) {
            // VARIANT_NAME_NONE forces no active variant regardless of the assignment.
            if (getOverriddenVariantName().equals(VARIANT_NAME_NONE)) {
                return null; // 覆盖为无变体
            }
            return variants.get(getOverriddenVariantName());
        }
        if (getAssignedVariantName() != null) {
            return variants.get(getAssignedVariantName());
        }
        return null;
    }

    /**
     * @return 激活变体的名称，没有时为 <code>null</code>
     */
    public String getActiveVariantName() {
        Variant activeVariant = this.getActiveVariant();
        if (activeVariant != null) {
            return activeVariant.getName();
        }
        return null;
    }

    /**
     * {@link #assignedVariantName}
     *
     * @return {@link #assignedVariantName}
     */
    public String getAssignedVariantName() {
        return this.assignedVariantName;
    }

    /**
     * {@link #name}
     *
     * @return {@link #name}
     */
    public String getName() {
        return this.name;
    }

    /**
     * {@link #overriddenVariantName}
     *
     * @return {@link #overriddenVariantName}
     */
    public String getOverriddenVariantName() {
        return this.overriddenVariantName;
    }

    /**
     * {@link #variants}
     *
     * @return {@link #variants}
     */
    public Map<String, Variant> getVariants() {
        return this.variants;
    }

    /**
     * 按变体名称检索单个变体
     *
     * @param variantName 要检索的<code>Variant</code>对象的名称
     *
     * @return 具有该名称的 <code>Variant</code> 对象
     */
    public Variant getVariantByName(String variantName) {
        return this.variants.get(variantName);
    }

    /**
     * 设置分配的变量名
     *
     * @param assignedVariantName 要设置的分配的变量名
     */
    public void setAssignedVariantName(String assignedVariantName) {
        this.assignedVariantName = assignedVariantName;
    }

    /**
     * 设置实验的名称
     *
     * @param name 名称要设置的实验
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置覆盖的变体名称
     *
     * @param overriddenVariantName 要设置的覆盖变体名称
     */
    public void setOverriddenVariantName(String overriddenVariantName) {
        this.overriddenVariantName = overriddenVariantName;
    }

    /**
     * 替换此对象的现有变体集合
     *
     * @param variantList 以变体名称为键的 <code>Variant</code> 映射
     */
    public void setVariantList(Map<String, Variant> variantList) {
        this.variants = variantList;
    }

    @Override
    public String toString() {
        return "{name=" + name + ", " + "variants=" + variants.toString() + ", " + "assigned="
               + assignedVariantName + ", overridden=" + overriddenVariantName + "}";
    }

}
