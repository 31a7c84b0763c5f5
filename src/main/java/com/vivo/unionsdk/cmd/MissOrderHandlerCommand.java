package com.vivo.unionsdk.cmd;

/** A command without parameters. */
public class MissOrderHandlerCommand extends BaseCommand {
}
