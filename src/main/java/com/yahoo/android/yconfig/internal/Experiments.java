/*
 * Holds the current experiments indexed by name and, through experimentsByProperty, by every
 * property key that any of their variants defines, so a property read can be traced to its owning
 * experiment. The add method keeps both indexes in step, and addAll, apply, load and merge all go
 * through it. Along with an opaque feature object and a change index, the data can be turned into
 * a name-to-active-variant selection or into a cache JSON built from each active variant. Most
 * methods lock on the instance; getFeature, setFeature and getForProperty do not.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 管理和访问实验配置数据。
 */
public class Experiments {

    /**
     * 实验集合的最新更改索引。
     */
    public String latestChangeIndex = "0";

    /**
     * Each name maps to one experiment; add replaces an existing entry with the same name.
     */
    public final HashMap<String, Experiment> experimentsByName = new HashMap<String, Experiment>();

    /**
     * 按属性反查实验
     */
    public final HashMap<PropertyKey, Experiment> experimentsByProperty = new HashMap<PropertyKey, Experiment>();

    /**
     * Copied as-is into the cache JSON; read and written without the instance lock.
     */
    public JSONObject feature;

    /**
     * 向<code>Experiments</code>添加与其名称匹配的实验
     *
     * @param experiment <code>Experiment</code>加载到实验列表中
     *
     * @return <code>Experiments</code>中上一个同名实验对象，如果没有这样的实验则为<code>null</code>
     */
    public synchronized Experiment add(final Experiment experiment) {
        Experiment previous = experimentsByName.get(experiment.getName());
        // The old experiment's index entries are removed before the new ones go in, so keys that
        // only the old version defined stop resolving to anything.
        if (previous != null) {
            // Compared by reference: equals matches any experiment with the same active variant.
            Iterator<Experiment> indexed = experimentsByProperty.values().iterator();
            while (indexed.hasNext()) {
                if (indexed.next() == previous) {
                    indexed.remove();
                }
            }
        }
        // When two experiments define the same key, whichever was added last owns it: adding A and
        // then B, both defining k, maps k to B, and re-adding A later moves k back to the new A.
        for (Variant variant : experiment.getVariants().values()) {
            for (PropertyKey key : variant.keySet()) {
                experimentsByProperty.put(key, experiment);
            }
        }
        // Replacing a same-named experiment drops the index entries that pointed at the old one.
        return experimentsByName.put(experiment.getName(), experiment);
    }

    /**
     * 将集合中的所有实验添加到此<code>Experiments</code>
     *
     * @param experiments 要加载的实验
     */
    public synchronized void addAll(final Collection<? extends Experiment> experiments) {
        if (experiments != null) {
            for (Experiment e : experiments) {
                add(e);
            }
        }
    }

    /**
     * 将服务器返回的实验添加到当前数据中。
     *
     * @param serverExperiments     来自服务器的实验
     * @param configurationMetadata 配置元数据，调试模式下用于输出日志
     */
    public synchronized void apply(final Collection<? extends Experiment> serverExperiments,
                            final ConfigMeta configurationMetadata) {
        if (configurationMetadata.isDebug()) {
            Log.d("YCONFIG", "merge original data:" + experimentsByName.values().toString());
            Log.d("YCONFIG", "new data:" + serverExperiments.toString());
            Log.d("YCONFIG", "defaulted properties:" + configurationMetadata.getDefaultedProperties().toString());
            Log.d("YCONFIG", "read properties:" + configurationMetadata.getReadProperties().toString());
        }

        // Experiments are added as given, so unlike merge, the override of a replaced same-named
        // experiment is not carried over.
        for (Experiment experiment : serverExperiments) {
            this.add(experiment);
        }

    }

    /**
     * 清除所有集合值
     */
    public synchronized void clear() {
        experimentsByName.clear();
        experimentsByProperty.clear();
    }

    /**
     * 获取 实验名 -> 激活变体名 的映射
     */
    public synchronized JSONObject getBucketSelectionJSON() {

        // Synchronized like the mutators, so iteration sees a consistent map.
        JSONObject json = new JSONObject();

        Iterator<Map.Entry<String, Experiment>> it = experimentsByName.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getKey();
            Variant value = ((Experiment) entry.getValue()).getActiveVariant();

            // Experiments with no active variant, such as one overridden to VARIANT_NAME_NONE, are
            // left out.
            if (value != null) {
                try {
                    // If put fails, for example for a null name, that entry is skipped and the
                    // rest are still written.
                    json.put(name, value.getName());
                } catch (Exception exc) {
                    // 写入失败的条目被忽略
                }
            }
        }

        return json;
    }

    /**
     * 根据当前数据重建缓存文件的 json
     */
    public synchronized JSONObject getCachedJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("responseType", "assigned");

            if (feature != null) {
                json.put("feature", feature);
            }

            JSONObject experiments = new JSONObject();
            String experimentName;
            Experiment experiment;
            JSONObject experimentJson;
            Variant variant;
            Iterator<Map.Entry<String, Experiment>> iterator = experimentsByName.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Experiment> entry = iterator.next();
                experimentName = entry.getKey();
                experiment = entry.getValue();

                // create JSONObject for experiment
                experimentJson = new JSONObject();

                // 当前激活的变体
                variant = experiment.getActiveVariant();
                if (variant == null) {
                    android.util.Log.wtf("Experiments", "Cache file reconstruction encountered a null variant");
                    continue;
                }
                // Only the active variant is serialized, under variants, and its name is written
                // as assigned even when it was chosen through an override.
                experimentJson.put("variants", variant.toJSONObject());
                experimentJson.put("assigned", variant.getName());

                experiments.put(experimentName, experimentJson);
            }

            json.put("experiments", experiments);

            if (feature != null) {
                json.put("feature", feature);
            }

        } catch (Exception exc) {
            // 出错时返回已构建的部分
        }

        // When a put throws, the object built so far is returned; a failure inside the loop, for
        // instance, leaves out the experiments key.
        return json;
    }

    /**
     * @return 以实验名为键的只读实验映射
     */
    public synchronized Map<String, Experiment> getData() {
        //此处需包装未修改的map对象
        return Collections.unmodifiableMap(experimentsByName);
    }

    public JSONObject getFeature() {
        return feature;
    }

    /**
     * 按属性检索实验对象
     *
     * @param propertyKey 要查找的属性
     */
    public Experiment getForProperty(final PropertyKey propertyKey) {
        return experimentsByProperty.get(propertyKey);
    }

    /**
     * 获取最新的更改索引值。
     *
     * @return 字符串值
     *
     */
    public synchronized String getLatestChangeIndex() {
        return latestChangeIndex;
    }

    /**
     * 指示是否有实验设置了覆盖的变体名称
     *
     * @return 如果至少一个实验设置了覆盖的变体名称，则为 true
     */
    public synchronized boolean isInOptInMode() {
        // An override of VARIANT_NAME_NONE also counts.
        for (Experiment exp : experimentsByName.values()) {
            if (exp.getOverriddenVariantName() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从给定实验对象列表重新填充实验
     *
     * @param list <code>Experiment</code> 要加载的给定实验列表
     */
    public synchronized void load(final Collection<Experiment> list) {
        // Clears both indexes first; a null list leaves them empty.
        this.clear();
        if (list != null) {
            this.addAll(list);
        }
    }

    /**
     * 合并传入的实验对象，保留同名旧实验的覆盖变体名称。
     *
     * @param experimentsToMerge 另一系列 <code>Experiment</code> 对象
     */
    public synchronized void merge(final Collection<? extends Experiment> experimentsToMerge) {
        String optOut;
        for (Experiment newDetail : experimentsToMerge) {
            // Each incoming experiment is wrapped in a shallow copy, so setting the override below
            // touches the copy and not the caller's object, while the variants map is shared.
            Experiment currentDetail = new Experiment(newDetail);
            Experiment oldDetail = this.add(currentDetail);
            // The copy takes the old experiment's override even when that is null, so an override
            // on the incoming experiment is replaced: an old override of B gives the new copy B,
            // and no old override gives null.
            if (oldDetail != null) {
                optOut = oldDetail.getOverriddenVariantName();
                currentDetail.setOverriddenVariantName(optOut);
            }
        }
    }

    public void setFeature(final JSONObject feature) {
        this.feature = feature;
    }

    public synchronized void setLatestChangeIndex(String latestChangeIndex) {
        this.latestChangeIndex = latestChangeIndex;
    }

    public synchronized int size() {
        return experimentsByName.size();
    }

}
