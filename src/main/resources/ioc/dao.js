var ioc = {
    conf : {
        type : "org.nutz.ioc.impl.PropertiesProxy",
        fields : {
            paths : ["app.properties"]
        }
    },
    dataSource : {
        type : "org.nutz.dao.impl.SimpleDataSource",
        fields : {
            jdbcUrl : {java : "$conf.get('db.url')"},
            username : {java : "$conf.get('db.username')"},
            password : {java : "$conf.get('db.password')"}
        }
    },
    dao : {
        type : "org.nutz.dao.impl.NutDao",
        args : [{refer : "dataSource"}]
    },
    ProposalConfig : {
        type : "io.v.nutz.service.impl.ViServiceImpl",
        fields : {dao : {refer : "dao"}, entityType : "io.v.nutz.proposal.models.ProposalConfig"}
    },
    ProposalAudit : {
        type : "io.v.nutz.service.impl.ViServiceImpl",
        fields : {dao : {refer : "dao"}, entityType : "io.v.nutz.proposal.models.ProposalAudit"}
    },
    ProposalSeconded : {
        type : "io.v.nutz.service.impl.ViServiceImpl",
        fields : {dao : {refer : "dao"}, entityType : "io.v.nutz.proposal.models.ProposalSeconded"}
    },
    ProposalFeedback : {
        type : "io.v.nutz.service.impl.ViServiceImpl",
        fields : {dao : {refer : "dao"}, entityType : "io.v.nutz.proposal.models.ProposalFeedback"}
    }
};
