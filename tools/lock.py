#!/usr/bin/env python3
"""Dev-time only: flattens the dependency graph of deps.txt into pom.xml between the LOCK markers.

Maven cannot resolve the androidx graph itself (jar-typed references to AAR-only artifacts, exact
version ranges that clash), so every artifact of the closure is listed flat with its type, and
exclusions *:*, so Maven never walks the broken references. Versions are chosen as Gradle does:
the highest requested wins, a POM's dependencyManagement and ":bom" lines act as constraints on
what is already in the graph, "=" lines force a version, "!" lines drop an artifact.

Usage: python3 tools/lock.py deps.txt pom.xml
"""
import os
import re
import sys
import urllib.request
import xml.etree.ElementTree as ET

REPO = "https://repo1.maven.org/maven2"
CACHE = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
poms = {}


def vkey(v):
    out = []
    for t in re.split(r"[.\-]", v):
        if t.isdigit():
            out.append((2, int(t), ""))
        else:
            rank = {"alpha": -3, "beta": -2, "rc": -1}.get(re.sub(r"\d+", "", t).lower(), 0)
            num = re.sub(r"\D", "", t)
            out.append((rank, int(num) if num else 0, t))
    while out and out[-1] == (2, 0, ""):
        out.pop()
    return out


def newer(a, b):
    return a if b is None or vkey(a) > vkey(b) else b


def served(g, a, v):
    """The version itself, or the lowest served one above it (the registry lacks some)."""
    rel = "%s/%s/%s/%s-%s.pom" % (g.replace(".", "/"), a, v, a, v)
    if os.path.exists(os.path.join(CACHE, rel)):
        return v
    try:
        urllib.request.urlopen(urllib.request.Request(REPO + "/" + rel, method="HEAD"))
        return v
    except Exception:
        meta = urllib.request.urlopen("%s/%s/%s/maven-metadata.xml" % (REPO, g.replace(".", "/"), a)).read()
        up = sorted((x for x in re.findall(r"<version>([^<]+)", meta.decode()) if vkey(x) > vkey(v)), key=vkey)
        if not up:
            sys.exit("not served: %s:%s:%s" % (g, a, v))
        print("not served: %s:%s:%s, taking %s" % (g, a, v, up[0]))
        return up[0]


def fetch(g, a, v):
    rel = "%s/%s/%s/%s-%s.pom" % (g.replace(".", "/"), a, v, a, v)
    path = os.path.join(CACHE, rel)
    if not os.path.exists(path):
        try:
            data = urllib.request.urlopen(REPO + "/" + rel).read()
        except Exception:
            sys.exit("not served: %s:%s:%s" % (g, a, v))
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
    return ET.parse(path).getroot()


def text(el, name, default=None):
    c = el.find(NS + name)
    return c.text.strip() if c is not None and c.text else default


def pom(g, a, v):
    """Returns (packaging, dependencies, management) with properties resolved."""
    key = (g, a, v)
    if key in poms:
        return poms[key]
    root = fetch(g, a, v)
    props, mgmt = {"project.version": v, "version": v, "project.groupId": g}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
        props["project.parent.version"] = pv
        _, _, pmgmt, pprops = pom_full(pg, pa, pv)
        props.update(pprops)
        mgmt.update(pmgmt)
    props.update({c.tag[len(NS):]: (c.text or "").strip()
                  for c in root.findall(NS + "properties/*")})
    props.update({"project.version": v, "version": v})

    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    own_mgmt = {}
    for d in root.findall(NS + "dependencyManagement/" + NS + "dependencies/" + NS + "dependency"):
        dg, da, dv = sub(text(d, "groupId")), sub(text(d, "artifactId")), sub(text(d, "version", ""))
        if text(d, "scope") == "import":
            mgmt.update(pom_full(dg, da, dv)[2])
        else:
            own_mgmt[(dg, da)] = dv
    mgmt.update(own_mgmt)
    deps = []
    for d in root.findall(NS + "dependencies/" + NS + "dependency"):
        if text(d, "scope", "compile") not in ("compile", "runtime") or text(d, "optional") == "true":
            continue
        dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
        dv = sub(text(d, "version", "")) or mgmt.get((dg, da), "")
        deps.append((dg, da, dv.strip("[]()").split(",")[0]))
    poms[key] = (text(root, "packaging", "jar"), deps, own_mgmt, {**props, "_mgmt": mgmt})
    return poms[key]


def pom_full(g, a, v):
    packaging, deps, own, props = pom(g, a, v)
    return packaging, deps, props["_mgmt"], {k: x for k, x in props.items() if k != "_mgmt"}


def main(deps_file, pom_file):
    roots, boms, forced, dropped = [], {}, {}, set()
    for line in open(deps_file):
        line = line.split("#")[0].strip()
        if not line:
            continue
        if line.startswith("!"):
            dropped.add(tuple(line[1:].split(":")[:2]))
            continue
        force = line.startswith("=")
        parts = line.lstrip("=").split(":")
        g, a, v, scope = parts[0], parts[1], parts[2], (parts[3] if len(parts) > 3 else "compile")
        if scope == "bom":
            boms.update(pom_full(g, a, v)[2])
            continue
        if force:
            forced[(g, a)] = v
        roots.append((g, a, v, scope))

    selected = {}
    while True:
        wanted, scope_of, stub = {}, {}, set()
        stack = [(g, a, v, s) for g, a, v, s in roots]
        seen = set()
        while stack:
            g, a, v, s = stack.pop()
            if (g, a) in dropped:
                continue
            v = served(g, a, v)
            wanted[(g, a)] = newer(v, wanted.get((g, a)))
            if scope_of.get((g, a)) != "compile":
                scope_of[(g, a)] = s if scope_of.get((g, a)) in (None, s) else "compile"
            ver = forced.get((g, a)) or selected.get((g, a), v)
            if (g, a, ver, s) in seen:
                continue
            seen.add((g, a, ver, s))
            packaging, deps, own_mgmt, _ = pom(g, a, ver)
            for dg, da, dv in deps:
                if da in (a + "-android", a + "-jvm") and dg == g:
                    stub.add((g, a))
                if dv:
                    stack.append((dg, da, dv, s))
            for ga, mv in own_mgmt.items():
                if mv and not mv.startswith("$") and ga in selected:
                    wanted[ga] = newer(served(*ga, mv.strip("[]")), wanted.get(ga))
        for ga in wanted:
            if ga in boms:
                wanted[ga] = newer(served(*ga, boms[ga]), wanted[ga])
            if ga in forced:
                wanted[ga] = forced[ga]
        if wanted == selected:
            break
        selected = wanted

    lines = []
    for (g, a), v in sorted(selected.items()):
        packaging = pom(g, a, v)[0]
        if (g, a) in stub or packaging == "pom":
            continue
        typ = "<type>aar</type>" if packaging == "aar" else ""
        sc = "" if scope_of[(g, a)] == "compile" else "<scope>%s</scope>" % scope_of[(g, a)]
        lines.append("    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>"
                     "%s%s<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                     "</exclusion></exclusions></dependency>" % (g, a, v, typ, sc))
    src = open(pom_file).read()
    begin = "    <!-- LOCK BEGIN: generated by tools/lock.py from deps.txt -->\n"
    end = "    <!-- LOCK END -->"
    head, rest = src.split(begin)
    src = head + begin + "\n".join(lines) + "\n" + end + rest.split(end)[1]
    open(pom_file, "w").write(src)
    print("%d artifacts locked" % len(lines))


if __name__ == "__main__":
    main(*sys.argv[1:3])
