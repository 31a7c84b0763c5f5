package com.vivo.unionsdk.cmd;

/** A command without parameters. */
public class RequestCommunityCommand extends BaseCommand {
}
