#!/usr/bin/perl
# Makes AAR res/ acceptable to Debian's aapt (v1) with API 29's framework-res, in place.
# Usage: perl tools/resfilter.pl attrs.txt res-dir...
use strict; use warnings; use File::Find; use File::Path qw(rmtree);
my $attrs = shift;
open(my $fh, '<', $attrs) or die "$attrs: $!";
my %known = map { chomp; ($_ => 1) } <$fh>;
for my $res (@ARGV) {
    opendir(my $dh, $res) or next;
    my (%macro, @files);
    for my $dir (grep { !/^\./ } readdir $dh) {
        if ($dir =~ /-v(\d+)(?:$|-)/ && $1 >= 30) { rmtree("$res/$dir"); next; }
        opendir(my $d2, "$res/$dir") or next;
        push @files, map { "$res/$dir/$_" } grep { /\.xml$/ } readdir $d2;
    }
    for my $f (@files) {    # collect <macro> definitions first
        local $/; open(my $in, '<', $f) or next; my $s = <$in>;
        while ($s =~ /<macro\s+name="([^"]+)"\s*>([^<]*)<\/macro>/g) { $macro{$1} = $2; }
    }
    for my $f (@files) {
        local $/; open(my $in, '<', $f) or next; my $s = <$in>; close $in;
        my $o = $s;
        $s =~ s/\s*<macro\s+name="[^"]+"\s*>[^<]*<\/macro>//g;
        $s =~ s/\@macro\/([\w.]+)/exists $macro{$1} ? $macro{$1} : "\@macro\/$1"/ge;
        $s =~ s/<id\s+name=/<item type="id" name=/g;
        $s =~ s/<dimen\s+name="([^"]+)"\s*>(-?[\d.]+%)<\/dimen>/<item type="dimen" name="$1" format="fraction">$2<\/item>/g;
        $s =~ s/(<attr\s+name="android:[\w]+")\s+format="[^"]*"/$1/g;
        $s =~ s/<attr\s+format="[^"]*"\s+(name="android:[\w]+")/<attr $1/g;
        $s =~ s/<attr\s+name="android:(\w+)"\s*\/>/$known{$1} ? $& : "<attr name=\"android_$1\" format=\"reference\"\/>"/ge;
        $s =~ s/\s*<item\s+name="android:(\w+)"[^>]*>[^<]*<\/item>/$known{$1} ? $& : ""/ge;
        $s =~ s/\s+android:(\w+)="[^"]*"/$known{$1} ? $& : ""/ge;
        $s =~ s/"\@id\//"\@+id\//g unless $f =~ m{/values[^/]*/};
        if ($s ne $o) { open(my $out, '>', $f) or die; print $out $s; close $out; }
    }
}
