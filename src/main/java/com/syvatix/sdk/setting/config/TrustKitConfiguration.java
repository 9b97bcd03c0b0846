/*
 * Builds per-domain public-key pinning policies from the app's network_security_config XML
 * resource and finds the policy for a host. fromXmlPolicy looks up the resource and streams it
 * through parse, which collects domains and SHA-256 pins for each outermost domain-config and
 * appends the policies to a shared list. getPolicyForHostname matches a host by exact name, else
 * by the longest parent domain that includes subdomains.
 */
package com.syvatix.sdk.setting.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The pinning policies of the app's network security configuration (res/xml/network_security_config):
 * each domain-config with a pin-set gives one policy per domain it names.
 */
public class TrustKitConfiguration {
    private static final String CONFIG_NAME = "network_security_config";

    private final List<DomainPinningPolicy> policies;

    public TrustKitConfiguration(List<DomainPinningPolicy> policies) {
        this.policies = policies;
    }

    /**
     * Reads the app's network security configuration; an app without one gets an empty
     * configuration, so no domain is pinned.
     */
    public static TrustKitConfiguration fromXmlPolicy(Context context) {
        List<DomainPinningPolicy> policies = new ArrayList<>();
        // getIdentifier returns 0 when no xml resource has this name, which is the
        // no-configuration case handled next.
        int id = context.getResources().getIdentifier(CONFIG_NAME, "xml", context.getPackageName());
        if (id == 0) {
            return new TrustKitConfiguration(policies);
        }
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            parse(parser, policies);
        } catch (XmlPullParserException | IOException e) {
            // Read failures surface to the caller as an unchecked exception instead of yielding a
            // configuration that pins nothing.
            throw new IllegalStateException("Cannot read " + CONFIG_NAME, e);
        } finally {
            parser.close();
        }
        return new TrustKitConfiguration(policies);
    }

    private static void parse(XmlPullParser parser, List<DomainPinningPolicy> policies)
            throws XmlPullParserException, IOException {
        // domains and subdomains are filled side by side, so entry i of each belongs to the same
        // domain element.
        List<String> domains = new ArrayList<>();
        List<Boolean> subdomains = new ArrayList<>();
        Set<String> pins = new LinkedHashSet<>();
        // Counts open domain-config elements, so nested configs merge into their outermost one and
        // policies are emitted only when it closes.
        int depth = 0;
        // The element whose text is expected; cleared at every end tag so whitespace between
        // elements is not read as a domain or pin.
        String tag = null;
        boolean sha256 = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if ("domain-config".equals(tag)) {
                    depth++;
                } else if ("domain".equals(tag)) {
                    subdomains.add("true".equals(parser.getAttributeValue(null, "includeSubdomains")));
                } else if ("pin".equals(tag)) {
                    // A pin's text is kept only when its digest attribute is SHA-256, in any case.
                    sha256 = "SHA-256".equalsIgnoreCase(parser.getAttributeValue(null, "digest"));
                }
            } else if (event == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if ("domain".equals(tag)) {
                    domains.add(text.toLowerCase(Locale.US));
                } else if ("pin".equals(tag) && sha256) {
                    pins.add(text);
                }
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
                // Example: a config naming example.com and api.example.com with two pins yields
                // two policies sharing those two pins.
                if ("domain-config".equals(parser.getName()) && --depth == 0) {
                    if (!pins.isEmpty()) {
                        for (int i = 0; i < domains.size(); i++) {
                            policies.add(new DomainPinningPolicy(domains.get(i), subdomains.get(i), pins));
                        }
                    }
                    domains = new ArrayList<>();
                    subdomains = new ArrayList<>();
                    // Fresh collections keep the pins given to earlier policies from changing.
                    pins = new LinkedHashSet<>();
                }
            }
        }
    }

    public List<DomainPinningPolicy> getAllPolicies() {
        return policies;
    }

    /**
     * The policy of this exact host, else that of the nearest parent domain that includes its
     * subdomains; null when the host is not pinned.
     */
    public DomainPinningPolicy getPolicyForHostname(String hostname) {
        // Parse stores domains in lower case, so matching is case-insensitive.
        String host = hostname.toLowerCase(Locale.US);
        DomainPinningPolicy best = null;
        for (DomainPinningPolicy policy : policies) {
            String domain = policy.getHostname();
            // An exact match wins at once, even over a parent domain seen earlier.
            if (domain.equals(host)) {
                return policy;
            }
            // The leading dot stops badexample.com from matching example.com; for a.b.example.com,
            // b.example.com beats example.com by length.
            if (policy.shouldIncludeSubdomains() && host.endsWith("." + domain)
                    && (best == null || domain.length() > best.getHostname().length())) {
                best = policy;
            }
        }
        return best;
    }
}
