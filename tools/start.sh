#!/usr/bin/env bash
# The start: runs the program under Robolectric as Android would, after the build (`mvn -B test`).
#   tools/start.sh [COMPONENT...] [STEP...]      (README, "Start the program", lists the arguments)
# It prints what each window shows and saves a PNG of it under target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
# START_OUT and START_NET (127.N.0.x) let several starts run side by side.
out=${START_OUT:-target/start}
mkdir -p "$out/classes/com/android/tools"
# As on a device, the UI-test library Espresso is not there: the program looks for it to tell a test run.
cp=$(python3 -c "import sys; sys.path.insert(0, 'tools'); import build; print(':'.join(p for p in build.classpath('test') if 'espresso' not in p))")
[ target/start-aar-classes.jar -nt target/aar-classes.jar ] || python3 -c "
import zipfile
with zipfile.ZipFile('target/aar-classes.jar') as i, zipfile.ZipFile('target/start-aar-classes.jar', 'w', zipfile.ZIP_DEFLATED) as o:
    for e in i.infolist():
        if not e.filename.startswith('androidx/test/espresso/'): o.writestr(e, i.read(e))"
cp="$out/classes:target/classes:target/start-aar-classes.jar:$cp"
javac -nowarn -d "$out/classes" -cp "$cp" tools/start/Start.java $(find stubs/servers stubs/device -name '*.java' 2>/dev/null) \
  2>&1 | grep -v '^Note:' || true
cp target/test-classes/com/android/tools/test_config.properties "$out/classes/com/android/tools/"

# The server replacements of stubs/servers, one line each: "main class, then the host names it answers".
# Each listens on its own loopback address (port 443, and 80 where the code uses http) with a certificate
# for its host names that this script makes; the program resolves those names to it and trusts that certificate.
servers=(
  "servers.canvass.CanvassServer canvass-yql.media.yahoo.com canvass-yql-stage.media.yahoo.com"
  "servers.signin.SignInServer api.login.localhost login.localhost"
  "servers.podcast.PodcastServer super-api.example hk.yahoo.com gateway-apac.media-api.example"
  "servers.apactv.ApacTvServer tv-app.media-api.example community-apac.media-api.example"
  "servers.chat.ChatServer papi.example canary-papi.example staging-papi.example gql.example gql-pp.example gql-staging.example mapi.example mapi-pp.example mapi-beta.example ismarus-ap-94600.tw.juiker.net ismarus-sat-ap-94600.baby.juiker.net"
  "servers.everyday.EverydayServer everyday-gateway.example invoice.example post-order-setting.example portal.example"
  "servers.finance.FinanceServer finance-gateway.example portfolio-api.example market-index.example"
  "servers.comet.CometServer pr.comet.example server.comet.example comet.example"
  "servers.ads.AdsServer api.cyratra.com ad-api.example monetization-api.example adserver.example"
  "servers.search.SearchServer data.search.yahoo.com api.search.yahoo.com tw.search.yahoo.com hk.search.yahoo.com search.yahoo.com"
  "servers.railway.RailwayServer assets-cdn.example stage-assets-cdn.example transit-core.example stage-transit-core.example"
  "servers.shopping.ShoppingServer tw.search.shopping.example search.shop.example graphql.shop.example graphql.shopping.example rushbuy.shop.example prism.shop.example mapi.shop.example"
  "servers.video.VideoSapiServer video-api.yql.corp.example video-api.example"
  "servers.cg.CGServer cg-gateway.example"
  "servers.remoteconfig.RemoteConfigServer remote-config.example survey.localhost"
  "servers.rewards.RewardsServer rewards-api.example graphql.ec.yahoo.com tw.portal.example hk.portal.example"
  "servers.livechat.LiveChatServer chat-token.example localhost"
  "servers.mbox.MboxServer tw-mbox.media.yahoo.com"
  "servers.shadowfax.ShadowfaxServer api.push.service.example dev-int-api.push.service.example"
  "servers.bookmarks.BookmarkServer bookmarks.example saves.example"
  "servers.privacy.PrivacyServer privacy-api.example api.login.example"
  "servers.checkin.DailyCheckInServer ecgql.example canary-ecgql.example staging-ecgql.example"
  "servers.pixel.PixelServer pixel.example staging-pixel.example s.yimg.com pixelframe-uploads.s3.ap-northeast-1.amazonaws.com s3.ap-northeast-1.amazonaws.com"
)
printf '%s\n' "$@" > "$out/args"
: > "$out/hosts"
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
tls=()
if [ ${#servers[@]} -gt 0 ]; then
  san=$(for server in "${servers[@]}"; do set -- $server; shift; for host; do printf 'dns:%s,' "$host"; done; done)
  rm -f "$out/servers.p12" "$out/trust.p12"
  keytool -genkeypair -alias servers -keyalg RSA -validity 30 -dname CN=servers -ext "san=${san%,}" \
    -keystore "$out/servers.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
  keytool -exportcert -alias servers -keystore "$out/servers.p12" -storepass changeit -file "$out/servers.cer" 2>/dev/null
  keytool -importcert -noprompt -alias servers -file "$out/servers.cer" -keystore "$out/trust.p12" \
    -storetype PKCS12 -storepass changeit 2>/dev/null
  tls=(-Djavax.net.ssl.trustStore="$out/trust.p12" -Djavax.net.ssl.trustStorePassword=changeit)
fi
n=1
for server in "${servers[@]}"; do
  set -- $server
  n=$((n + 1))
  java -Dserver.address=127.${START_NET:-0}.0.$n -Djavax.net.ssl.keyStore="$out/servers.p12" -Djavax.net.ssl.keyStorePassword=changeit \
    -cp "$cp" "$1" & pids+=($!)
  shift
  for host; do echo "127.${START_NET:-0}.0.$n $host" >> "$out/hosts"; done
done

# Android's own Application stands in for the manifest's while that one is not in the build.
runner=Start
application=$(python3 -c "import re; m = open('src/main/AndroidManifest.xml').read(); p = re.search(r'package=\"([^\"]+)\"', m).group(1); a = re.search(r'<application[^>]*android:name=\"([^\"]+)\"', m).group(1); print(p + a if a.startswith('.') else a)")
if [ ! -f "target/classes/${application//.//}.class" ]; then
  echo "== $application is not in the build yet: the start uses android.app.Application"
  runner='Start$WithPlainApplication'
fi
# As on a device, the system gives the HTTP user agent (http.agent), which the push transport sends.
java -Xmx6g -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file="$out/hosts" "${tls[@]}" \
  -Dhttp.agent="Dalvik/2.1.0 (Linux; U; Android 15)" \
  -Dstart.args="$out/args" -Dstart.out="$out" -cp "$cp" org.junit.runner.JUnitCore "$runner" 2>&1 \
  | grep -v '^JUnit version\|^Time: \|^OK (1 test)\|^\.$'
