/*
 * Turns card descriptions into node trees and streams the finished cards to subscribers. The
 * public generateCard collects the module layout types that the caller's map lacks, fetches them
 * if needed, and then passes the merged map to triggerGenerateCard. triggerGenerateCard runs the
 * private generateCard once per card, on the executor's thread pool. Each module is resolved by
 * getTemplateNodes. It either reuses a node list from the shared LayoutNodeCache, keyed by layout
 * type and lastModified, or builds one through the recursive private getNode and caches it.
 * Results travel through Rx subjects, so callers may subscribe after the work has begun. Styling
 * (applyStyles) and binding (bindNode) are separate passes over a finished tree.
 */
package com.yahoo.mobile.android.broadway.service;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.binder.BindContext;
import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationT2;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.layout.BoxNode;
import com.yahoo.mobile.android.broadway.layout.CardBoxNode;
import com.yahoo.mobile.android.broadway.layout.ExpandNode;
import com.yahoo.mobile.android.broadway.layout.ModuleNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BroadwayLayout;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BwCard;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.LayoutIdentifier;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.render.NodeProducer;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.BwPerfTracker;
import com.yahoo.mobile.android.broadway.util.DataMissingException;
import com.yahoo.mobile.android.broadway.util.LayoutMissingException;
import com.yahoo.mobile.android.broadway.util.Trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

public class LayoutService implements ILayoutService {

    private static final String TAG = "LayoutService";
    /**
     * Appended to each CSS class name to look up pseudo-class rules, e.g. class "title" on a first
     * child also fetches the rule "title:first-child".
     */
    private static final String FIRST_CHILD_STYLE_SUFFIX = ":first-child";
    private static final String LAST_CHILD_STYLE_SUFFIX = ":last-child";
    /**
     * Splits a node's style attribute on runs of whitespace, so "card   big" yields the classes
     * "card" and "big".
     */
    private static final Pattern SPACE_PATTERN = Pattern.compile("\\s+");
    /**
     * JSON keys read by the private getNode: a layout name to expand, the data map for that
     * template, and a box node's child list.
     */
    private static final String TEMPLATE = "template";
    private static final String DATA = "data";
    private static final String CHILDREN = "children";

    /**
     * Resolves class names to StyleSheet rules. generateCard also asks it to refresh its
     * stylesheet before each batch.
     */
    @Inject
    protected IStyleProvider mStyleProvider;

    /**
     * Fetches only the layout types that the caller's map does not already hold.
     */
    @Inject
    protected ILayoutProvider mLayoutProvider;

    /**
     * Shared across calls. getTemplateNodes re-binds a cached node list with each module's data
     * instead of rebuilding it.
     */
    @Inject
    protected LayoutNodeCache mLayoutNodeCache;

    /**
     * Its thread pool is where each card's module resolution is subscribed.
     */
    @Inject
    protected IExecutorUtils mExecutorUtils;

    /**
     * Injection happens here, so BroadwaySdk.sComponent must exist before a LayoutService is
     * constructed.
     */
    public LayoutService() {
        BroadwaySdk.sComponent.inject(this);
    }

    @Override
    public void applyStyles(Node node) {
        // The root is styled as neither first nor last child, so only its plain class rules and
        // inline styles apply.
        Trace.begin("broadway_style_card", node);
        applyStyles(node, false, false);
        Trace.end();
    }

    @Override
    public void bindNode(final List<? extends Node> renderedNodes, final Map<String, Object> data,
            final BroadwayLayoutMap broadwayLayoutMap) {
        for (Node node : renderedNodes) {
            node.bindData(data, broadwayLayoutMap);

            // only Box nodes have children, ExpandNode children don't need binding
            if (node instanceof BoxNode) {
                // Uses the actual child count, whereas styling walks getChildCount.
                int numChildren = node.getActualChildCount();
                for (int childCount = 0; childCount < numChildren; childCount++) {
                    Node curr = node.getActualChildAt(childCount);
                    bindNode(Collections.singletonList(curr), data, broadwayLayoutMap);
                }
            }
        }
    }

    /**
     * This api is called with collection of card jsons to be rendered.
     * This will fetch the missing layouts, bind data for the
     * cards and notify back when a card is ready.
     *
     * @param cardInfoList List of Cards with data to be rendered.
     * @param broadwayLayoutMap Preparse Layouts if available else pass null or empty Map.
     * @return Observable emitting the generated cards.
     */
    @Override
    public Observable<Card> generateCard(final List<CardInfo> cardInfoList,
            final BroadwayLayoutMap broadwayLayoutMap) {

        // A null or empty list yields one null emission, not an empty stream, so subscribers must
        // accept a null card.
        if (cardInfoList == null || cardInfoList.size() == 0) {
            return Observable.just(null);
        }

        //  check for layouts to be fetched.
        final HashSet<String> layoutIdList = new HashSet<>();
        for (CardInfo cardInfo : cardInfoList) {
            // Creating unique list of all the layout need to be fetched
            List<LayoutIdentifier> layoutIdentifiers = cardInfo.getModulesList();
            if (layoutIdentifiers != null) {
                for (LayoutIdentifier layoutIdentifier : layoutIdentifiers) {
                    layoutIdList.add(layoutIdentifier.getType());
                }
            }

            // removing layouts already fetched in provided map.
            if (broadwayLayoutMap != null && broadwayLayoutMap.size() > 0) {
                // Types the caller already supplied are never fetched. For example, modules A and
                // B with a map holding A leave only B to fetch.
                Set<String> keysToBeRemoved = broadwayLayoutMap.keySet();
                for (String key : keysToBeRemoved) {
                    layoutIdList.remove(key);
                }
            }
        }

        // checking if we need to update stylesheet
        mStyleProvider.checkAndUpdateStyleSheet();

        // A ReplaySubject lets a subscriber that attaches after cards were emitted still receive
        // every card. The serialized wrapper keeps emissions coming from pool threads one at a
        // time.
        final SerializedSubject<Card, Card> cardPublisher = new SerializedSubject<>(ReplaySubject.<Card>create());

        // creating cards only after styles are in place.
        if (layoutIdList.size() > 0) {

            // Start time for the "Fetch and Parse Layout" perf stat recorded in onNext.
            final long timeStamp = System.currentTimeMillis();
            mLayoutProvider.getBroadwayLayouts(layoutIdList)
                    .subscribe(new Observer<BroadwayLayoutMap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // continuing with card generation even if the layout fetching fails.
                            BroadwayLog.w(TAG,
                                    "[generateCard] [getBroadwayLayouts] [onError] Going ahead with card creation. ",
                                    e);
                            // Falls back to the caller's map alone. Modules whose layouts were not
                            // supplied are then logged as missing and skipped.
                            triggerGenerateCard(cardInfoList, broadwayLayoutMap, cardPublisher);
                        }

                        @Override
                        public void onNext(BroadwayLayoutMap fetchedBroadwayLayouts) {
                            BwPerfTracker
                                    .storeStats("Fetch and Parse Layout",
                                            System.currentTimeMillis() - timeStamp);

                            BroadwayLog.d(TAG,
                                    "[generateCard] [getBroadwayLayouts] layouts received.");

                            // Fetched layouts go in first and the caller's map second, so a type
                            // present in both keeps the caller's version.
                            BroadwayLayoutMap mergedLayoutMap = new BroadwayLayoutMap();
                            if (fetchedBroadwayLayouts != null) {
                                mergedLayoutMap.putAll(fetchedBroadwayLayouts);
                            }

                            // giving preference to provided broadwayLayoutMap
                            if (broadwayLayoutMap != null) {
                                mergedLayoutMap.putAll(broadwayLayoutMap);
                            }

                            triggerGenerateCard(cardInfoList, mergedLayoutMap, cardPublisher);
                        }
                    });
        } else {
            BroadwayLog.d(TAG,
                    "[generateCard] all Broadway Layouts present. Nothing to fetch.");
            // The map may be null here, in which case every module is treated as a missing layout.
            triggerGenerateCard(cardInfoList, broadwayLayoutMap, cardPublisher);
        }

        return cardPublisher;
    }

    @Override
    public Observable<List<Node>> getNode(List<Map<String, Object>> cardJson, Map<String, Object> context, BroadwayLayoutMap broadwayLayoutMap) {
        int renderCount = cardJson.size();
        // Filled from the merge observer's onNext and published once in onCompleted or onError.
        final List<Node> nodeList = new ArrayList<>();
        if (renderCount == 0) {
            // An empty input yields a single null rather than an empty list.
            return Observable.just(null);
        }

        // An AsyncSubject emits only the final list on completion, so late subscribers still get
        // it.
        final AsyncSubject<List<Node>> nodeTreePublisher = AsyncSubject.create();
        final List<Observable<List<Node>>> observableList = new ArrayList<>(renderCount);
        for (int i = 0; i < renderCount; i++) {
            Observable<List<Node>> listObservable = getNode(cardJson.get(i), context, broadwayLayoutMap);
            observableList.add(listObservable);
        }

        // mergeDelayError lets the remaining entries finish before an error arrives. The error is
        // then swallowed, and whatever was collected is still published.
        Observable.mergeDelayError(observableList)
                .subscribe(new Observer<List<Node>>() {
                    @Override
                    public void onCompleted() {
                        nodeTreePublisher.onNext(nodeList);
                        nodeTreePublisher.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In case of error, inserting nodes received until now
                        nodeTreePublisher.onNext(nodeList);
                        nodeTreePublisher.onCompleted();
                    }

                    @Override
                    public void onNext(List<Node> nodes) {
                        // Entries that produced no nodes, such as a missing template or a failed
                        // node, contribute nothing.
                        if (nodes != null) {
                            nodeList.addAll(nodes);
                        }
                    }
                });

        return nodeTreePublisher;
    }

    /**
     * Builds the node tree of a single card from its modules.
     * @param cardInfo Card with data to be rendered.
     * @param mergedLayoutMap Preparse Layouts.
     */
    private Observable<Card> generateCard(final CardInfo cardInfo,
            final BroadwayLayoutMap mergedLayoutMap) {

        // A unique token pairs this card's Trace.begin with the Trace.end in onCompleted, because
        // many cards are traced concurrently.
        final Object traceToken = new Object();
        Trace.begin("broadway_create_node_tree", cardInfo, traceToken);

        final List<LayoutIdentifier> layoutIdentifierList = cardInfo.getModulesList();
        // A card without modules yields a null card, which triggerGenerateCard drops.
        if (layoutIdentifierList == null || layoutIdentifierList.size() == 0) {
            return Observable.just(null);
        }
        // Indexed by module position, so results that flatMap delivers out of order are
        // reassembled in module order.
        final List<Node> viewList[] = new List[layoutIdentifierList.size()];

        final int moduleListSize = layoutIdentifierList.size();
        // An AsyncSubject emits only the single card, or null, published at completion.
        final SerializedSubject<Card, Card> cardPublisher = new SerializedSubject<>(AsyncSubject.<Card>create());
        // Emits the positions 0..n-1 on a pool thread. flatMap resolves each module into a
        // NodeListTemplateInfo or null.
        Observable.range(0, moduleListSize)
                .subscribeOn(Schedulers.from(mExecutorUtils.getThreadPoolExecutor()))
                .flatMap(new Func1<Integer, Observable<NodeListTemplateInfo>>() {
                    @Override
                    public Observable<NodeListTemplateInfo> call(final Integer position) {

                        LayoutIdentifier moduleIdentifier = layoutIdentifierList.get(position);
                        // A null identifier or a missing piece yields null for that position,
                        // leaving its slot empty without failing the card.
                        if (moduleIdentifier == null) {
                            return Observable.just(null);
                        } else {
                            final List<String> dataReferences = moduleIdentifier.getDataReferences();
                            List<BindContext> contextList = new ArrayList<>();
                            if (dataReferences == null) {
                                String message = "For card: " + cardInfo.getType() + ", data references undefined ";
                                BroadwayLog.e(message, new DataMissingException(message));
                                return Observable.just(null);

                            } else if (mergedLayoutMap != null && mergedLayoutMap.containsKey(moduleIdentifier.getType())){

                                if (cardInfo.getCardDataMap() == null) {
                                    String message =  "For card: " + cardInfo.getType() + ", data map undefined ";
                                    BroadwayLog.e(message, new DataMissingException(message));
                                    return Observable.just(null);

                                } else {
                                    // Every referenced map is merged into one module data map, and
                                    // later references overwrite earlier keys. For refs ["a","b"]
                                    // that both hold "title", b's title wins.
                                    Map<String, Object> data = new HashMap<>();
                                    for (String dataRef : dataReferences) {
                                        Object dataMap = cardInfo.getCardDataMap().get(dataRef);
                                        // A reference that is absent or not a Map is logged and
                                        // skipped, and the module is still built from the other
                                        // references.
                                        if (dataMap == null) {
                                            String message =  "For card: " + cardInfo.getType() +
                                                                ", data reference undefined : " + dataRef;
                                            BroadwayLog.e(message, new DataMissingException(message));
                                        } else if (!(dataMap instanceof Map)) {
                                            String message =  "For card: " + cardInfo.getType() +
                                                                ", data reference : " + dataRef +
                                                                " is of type: " + dataMap.getClass();
                                            BroadwayLog.e(message, new DataMissingException(message));
                                        } else {
                                            data.putAll((Map<? extends String, ?>) cardInfo.getCardDataMap().get(dataRef));
                                        }
                                        contextList.add(new BindContext(cardInfo.getUniqueId(), dataRef));
                                    }

                                    // The position travels with the result so onNext can put it in
                                    // the right slot.
                                    return getTemplateNodes(moduleIdentifier, data, mergedLayoutMap, position);
                                }
                            } else {
                                String message = "For card: " + cardInfo.getType() + ", layout missing - " + moduleIdentifier.getType();
                                BroadwayLog.e(message, new LayoutMissingException(message));
                                return Observable.just(null);
                            }
                        }

                    }
                }).subscribe(new Observer<NodeListTemplateInfo>() {
            @Override
            public void onCompleted() {

                // combine all the nodes
                CardBoxNode cardBoxNode = new CardBoxNode(cardInfo);
                cardBoxNode.setLayoutMap(mergedLayoutMap);

                for (int count = 0; count < moduleListSize; count++) {
                    List<Node> nodeList = viewList[count];
                    if (nodeList != null) {

                        ModuleNode moduleNode = new ModuleNode();
                        moduleNode.addNodeList(nodeList);

                        // Header and footer flags depend on the module index, not on which slots
                        // are filled. If module 0's layout is missing, no module is marked as
                        // header.
                        if (count == 0) {
                            moduleNode.setHeaderModule(true);
                        }

                        if (moduleListSize - 1 == count) {
                            moduleNode.setFooterModule(true);
                        }

                        cardBoxNode.addNode(moduleNode);

                        LayoutIdentifier layoutIdentifier = layoutIdentifierList.get(count);
                        // Instrumentation records the module's layout type, its id and its index
                        // in the card.
                        moduleNode.setInstrumentationInfo(new InstrumentationT2(layoutIdentifier.getType(), layoutIdentifier.getId(), count));
                    }
                }

                // Rendered children are computed before the child count check below, so the check
                // reflects them.
                cardBoxNode.computeRenderedChildren();

                Trace.end(traceToken);

                // A card whose modules all failed is published as null, which triggerGenerateCard
                // filters out.
                if (cardBoxNode.getChildCount() > 0) {
                    cardPublisher.onNext(new BwCard(cardInfo, cardBoxNode));
                } else {
                    cardPublisher.onNext(null);
                }

                // Clears the slots so the array no longer refers to the node lists once the card
                // owns them.
                for (int index = 0; index < viewList.length; index++) {
                    viewList[index] = null;
                }

                cardPublisher.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // An error becomes a null card followed by completion, so one failing card does
                // not fail the merged stream.
                cardPublisher.onNext(null);
                cardPublisher.onCompleted();
            }

            @Override
            public void onNext(NodeListTemplateInfo nodeListTemplateInfo) {
                // A null result or one without a layout type leaves its slot null, and that module
                // is omitted.
                if (nodeListTemplateInfo != null && nodeListTemplateInfo.getTemplate() != null) {
                    viewList[nodeListTemplateInfo.getPosition()] = nodeListTemplateInfo.getNodeList();
                }
            }
        });

        return cardPublisher;
    }

    /**
     * apply style recursively to nodes with parents in a hierarchy
     * @param node Node to apply style
     * @param isFirst are we the first child.
     * @param isLast are we the last child.
     */
    private void applyStyles(final Node node, boolean isFirst, boolean isLast) {
        // Get global style
        String style = node.getStyle();
        if (!TextUtils.isEmpty(style)) {
            String[] cssClasses = SPACE_PATTERN.split(style);

            // Apply global style
            for (String cssClass : cssClasses) {
                StyleSheet rule = mStyleProvider.getStyleSheet(cssClass);
                if (rule != null) {
                    node.applyStyles(rule);
                }
            }

            // Apply leaf style
            for (String cssClass : cssClasses) {
                if (isFirst) {
                    StyleSheet rule = mStyleProvider.getStyleSheet(cssClass + FIRST_CHILD_STYLE_SUFFIX);
                    if (rule != null) {
                        node.applyStyles(rule);
                    }
                }
                if (isLast) {
                    StyleSheet rule = mStyleProvider.getStyleSheet(cssClass + LAST_CHILD_STYLE_SUFFIX);
                    if (rule != null) {
                        node.applyStyles(rule);
                    }
                }
            }
        }

        // ExpandNode children are styled here even though bindNode does not bind them. A lone
        // child is both first and last, so it gets both pseudo-class rules.
        if (node instanceof BoxNode || node instanceof ExpandNode) {
            int numChildren = node.getChildCount();
            for (int childCount = 0; childCount < numChildren; childCount++) {
                Node curr = node.getChildAt(childCount);
                applyStyles(curr, childCount == 0, childCount == numChildren - 1);
            }
        }

        // Apply inline style
        node.applyInlineStyles();
    }

    /**
     * Create node tree from input json
     */
    private Observable<List<Node>> getNode(final Map<String, Object> nodeJson,
                                           final Map<String, Object> context,
                                           final BroadwayLayoutMap broadwayLayoutMap) {
        if (nodeJson == null) {
            return Observable.just(null);
        }

        if (nodeJson.get(TEMPLATE) != null) {
            final LayoutIdentifier taggedLayoutIdentifier =
                    new LayoutIdentifier((String) nodeJson.get(TEMPLATE));
            // The template's own data map, which may be null, is merged with the surrounding
            // context for binding. The unmerged map is kept for storeRemappingData.
            final Map<String, Object> dataMap = (Map<String, Object>) nodeJson.get(DATA);
            final Map<String, Object> dataMapp = BindUtils.updateDataForTemplate(dataMap, context);
            final AsyncSubject<List<Node>> nodeTreePublisher = AsyncSubject.create();
            // Position 0 is passed because this path does not slot results by module.
            getTemplateNodes(taggedLayoutIdentifier, dataMapp, broadwayLayoutMap, 0)
                    .flatMap(new Func1<NodeListTemplateInfo, Observable<List<Node>>>() {
                        @Override
                        public Observable<List<Node>> call(NodeListTemplateInfo nodeListTemplateInfo) {
                            if (nodeListTemplateInfo != null && nodeListTemplateInfo.getNodeList() != null) {
                                BindUtils.storeRemappingData(nodeListTemplateInfo.getNodeList(), dataMap);
                                return Observable.just(nodeListTemplateInfo.getNodeList());
                            } else {
                                return Observable.just(null);
                            }
                        }
                    }).subscribe(new Observer<List<Node>>() {
                // Completion is signalled from onNext, because getTemplateNodes emits once before
                // completing.
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    BroadwayLog.d(TAG, "[getNode] 2 [onError] Error creating node", e);
                    nodeTreePublisher.onNext(null);
                    nodeTreePublisher.onCompleted();
                }

                @Override
                public void onNext(List<Node> nodes) {
                    nodeTreePublisher.onNext(nodes);
                    nodeTreePublisher.onCompleted();
                }
            });
            return nodeTreePublisher;
        }

        Node node = null;
        // Any exception from NodeProducer is logged and treated like a null node, so bad JSON
        // yields null instead of an error.
        try {
            node = NodeProducer.getNode(nodeJson);
        } catch (Exception e) {
            BroadwayLog.e(TAG, "Cannot create node", e);
        }
        if (node != null) {
            node.bindData(context, broadwayLayoutMap);
            if (node instanceof BoxNode) {
                // Box nodes receive their raw child JSON and the same context to build and bind
                // their children.
                List<Map<String, Object>> childrenCardNode = ((List<Map<String,Object>>) nodeJson.get(CHILDREN));
                ((BoxNode) node).updateChildNode(childrenCardNode, context);
            }
            return Observable.just(Collections.singletonList(node));
        } else {
            BroadwayLog.w(TAG, "Could not create node for JSON: " + nodeJson);
            return Observable.just(null);
        }
    }

    private Observable<NodeListTemplateInfo> getTemplateNodes(final LayoutIdentifier layoutIdentifier,
                                                              final Map<String, Object> dataMapp,
                                                              final BroadwayLayoutMap broadwayLayoutMap,
                                                              final int position) {
        // Resolves one layout type to a node list tagged with its module position and emits
        // exactly one value or null.
        BroadwayLayout broadwayLayout = null;

        if (broadwayLayoutMap != null && broadwayLayoutMap.containsKey(layoutIdentifier.getType())) {
            broadwayLayout = broadwayLayoutMap.get(layoutIdentifier.getType());
        }

        // Fetching cached layout node if present for layout with layout.lastModified as version.
        List<Node> nodes = mLayoutNodeCache.getNodeList(new LayoutNodeCache.NodeCacheKey(layoutIdentifier.getType(),
                (broadwayLayout == null ? 0L : broadwayLayout.getLastModified())));

        // On a hit, the cached nodes are re-bound with this module's data and emitted at once,
        // with no asynchronous work.
        if (nodes != null) {
            // Use cached node
            bindNode(nodes, dataMapp, broadwayLayoutMap);
            return Observable.just(new NodeListTemplateInfo(nodes, layoutIdentifier.getType(), position));

        } else if (broadwayLayout == null) {

            String message = "Layout missing - " + layoutIdentifier.getType();
            BroadwayLog.e(message, new LayoutMissingException(message));
            return Observable.just(null);
        }

        // Creating new node tree from layout.
        final AsyncSubject<NodeListTemplateInfo> nodeTreePublisher1 = AsyncSubject.create();
        // The version is captured before building, so the cache entry matches the key that later
        // lookups will compute for this layout.
        final long version = broadwayLayout.getLastModified();
        // The layout's JSON entries are built with the module data as binding context.
        getNode(broadwayLayout.getLayouts(), dataMapp, broadwayLayoutMap)
                .subscribe(new Observer<List<Node>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        BroadwayLog.d(TAG, "[getTemplateNodes] [getNode] [onError]", e);
                        nodeTreePublisher1.onNext(null);
                        nodeTreePublisher1.onCompleted();
                    }

                    @Override
                    public void onNext(List<Node> nodes) {
                        // Only non-null results are cached. A null build emits null, so the module
                        // is skipped.
                        if (nodes != null) {
                            mLayoutNodeCache.cacheNodeList(new LayoutNodeCache.NodeCacheKey(layoutIdentifier.getType(), version), nodes);
                            nodeTreePublisher1.onNext(new NodeListTemplateInfo(nodes, layoutIdentifier.getType(), position));
                        } else {
                            nodeTreePublisher1.onNext(null);
                        }
                        nodeTreePublisher1.onCompleted();
                    }
                });

        return nodeTreePublisher1;
    }

    /**
     * Carries a module's built nodes together with its layout type and its index in the card. A
     * null template marks a result for the card builder to ignore.
     */
    public static class NodeListTemplateInfo {
        private List<Node> mNodeList;
        private String mTemplate;
        private int mPosition;

        public NodeListTemplateInfo(List<Node> nodeList, String template, int position) {
            mNodeList = nodeList;
            mTemplate = template;
            mPosition = position;
        }

        public List<Node> getNodeList() {
            return mNodeList;
        }

        public int getPosition() {
            return mPosition;
        }

        public String getTemplate() {
            return mTemplate;
        }
    }

    /**
     * Starts every card's build, merges them, and forwards non-null cards to the shared publisher
     * in completion order, not input order.
     */
    private void triggerGenerateCard(final List<CardInfo> cardInfoList,
                                     final BroadwayLayoutMap mergedLayoutMap,
                                     final SerializedSubject<Card, Card> cardPublisher) {

        final int cardCountToRender = cardInfoList.size();
        BroadwayLog.d(TAG, "[generateCard] number of cards to render: " + cardCountToRender);

        // Logging the first and all card perf stats
        HashMap<String, String> extraParams = new HashMap<>();
        // Both traces carry the card count under "cdCont".
        extraParams.put("cdCont", String.valueOf(cardCountToRender));
        Trace.begin("broadway_first_card_in_stream_time", extraParams, "broadway_first_card_in_stream_time");
        Trace.begin("broadway_all_cards_in_stream_time", extraParams, "broadway_all_cards_in_stream_time");

        List<Observable<Card>> observables = new ArrayList<>(cardCountToRender);
        for (int count = 0; count < cardCountToRender; count++) {
            Observable<Card> cardObservable = generateCard(cardInfoList.get(count), mergedLayoutMap);
            observables.add(cardObservable);
        }

        // mergeDelayError lets all cards finish before any error is reported.
        Observable.mergeDelayError(observables)
                .subscribe(new Observer<Card>() {
                    @Override
                    public void onCompleted() {
                        BroadwayLog.i(TAG, "[generateCard] card creation done for all the cards: " + cardCountToRender);
                        cardPublisher.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BroadwayLog.w(TAG, "[generateCard] card creation error for card: ", e);
                        // Errors end the stream with onCompleted, so generateCard subscribers
                        // never see onError from this stage.
                        cardPublisher.onCompleted();
                    }

                    @Override
                    public void onNext(Card card) {
                        if (card != null) {
                            BroadwayLog.d(TAG, "[generateCard] got card created: " + card);
                            cardPublisher.onNext(card);
                        }
                    }
                });
    }
}
