package com.yahoo.mobile.client.share.apps;

/**
 * One entry of the git hash list read by {@link ApplicationCore#formatGITHashes(String)}:
 * a repo name and its information string (hash and date).
 */
public class GitEntry {
    public String repoName;
    public String information;
}
